/*
 * Keeps the start-date field formatted and places its cursor while the user types. Each change is
 * passed through AlbumRenameActivity.formatDate, and a differing result is written back to
 * etStartDate. Writing it back raises this callback again with the new text. Text equal to
 * emptyText clears the field, and a full 10-character replacement leaves the cursor alone.
 * Otherwise the cursor is moved past or back over separator positions.
 */
package app.album.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;

public class AlbumRenameFieldWatcher implements TextWatcher {

    public final AlbumRenameActivity activity;

    public AlbumRenameFieldWatcher(AlbumRenameActivity albumRenameActivity) {
        activity = albumRenameActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        String filtered = AlbumRenameActivity.formatDate(activity, input);
        if (!filtered.equals(input)) {
            // Writing the filtered text back raises onTextChanged again with the new text, and the
            // cursor placement below then acts on the original change values.
            activity.binding.etStartDate.setText(filtered);
        }
        if (filtered.equals(activity.emptyText)) {
            activity.binding.etStartDate.setText(null);
            return;
        }
        if (start == 0 && count == 10) {
            return;
        }
        if (before != 0) {
            // after a deletion, step back over a separator
            if (start == 5) {
                start = 4;
            } else if (start == 8) {
                start = 7;
            }
            // For example, deleting at start 8 puts the cursor at 7, and deleting at start 5 puts
            // it at 4.
            activity.binding.etStartDate.setSelection(start);
        } else if (count != 0) {
            // after an insertion, place the cursor behind any separator
            int selection = Math.min(Math.min(10, start + count), AlbumRenameActivity.getValidLength(activity, filtered));
            switch (selection) {
                case 4:
                    selection = 5;
                    break;
                case 5:
                    selection = 6;
                    break;
                case 7:
                    selection = 8;
                    break;
                case 8:
                    selection = 9;
                    break;
            }
            activity.binding.etStartDate.setSelection(selection);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
