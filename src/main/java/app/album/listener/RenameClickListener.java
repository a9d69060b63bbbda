/*
 * A single click handler used by the buttons of the album rename screen; the mode given at
 * construction picks the action. Mode 0 closes the screen. Mode 1 writes the held input values
 * into the project album, saves asynchronously and closes. Mode 2 restores the inputs, hides the
 * keyboard and refreshes. Any other mode copies the text fields into the held input values, hides
 * the keyboard and refreshes.
 */
package app.album.listener;

import android.content.Intent;
import android.view.View;

import app.billing.ProjectDataManager;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;

public final class RenameClickListener implements View.OnClickListener {

    public RenameClickListener(AlbumRenameActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;
    public final AlbumRenameActivity activity;

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
                activity.finish();
                break;
            case 1:
                // Saves the held input fields, not the text boxes, and the default branch is the
                // one shown that fills those fields from the text boxes.
                activity.projectAlbum.name = activity.inputName;
                activity.projectAlbum.startDate = activity.inputStart;
                activity.projectAlbum.endDate = activity.inputEnd;
                activity.projectAlbum.location =activity.inputLocation;
                ProjectDataManager.getInstance().saveProjectAsync(this.activity.project);
                // When fromTag is "HISTORY", AlbumDetailActivity opens before this screen closes;
                // any other origin just closes.
                if ("HISTORY".equals(activity.fromTag)){
                    activity.startActivity(new Intent(activity, AlbumDetailActivity.class));
                }
                activity.finish();
                break;
            case 2:
                activity.restoreInput();
                activity.hideKeyboard();
                activity.refreshViews();
                break;
            default:
                // Takes over the edited values from the input fields
                activity.inputName = String.valueOf(activity.binding.etName.getText());
                activity.inputStart = String.valueOf(activity.binding.etStartDate.getText());
                activity.inputEnd = String.valueOf(activity.binding.etEndDate.getText());
                activity.inputLocation = String.valueOf(activity.binding.etLocation.getText());
                activity.hideKeyboard();
                activity.refreshViews();
                break;
        }
    }

}
