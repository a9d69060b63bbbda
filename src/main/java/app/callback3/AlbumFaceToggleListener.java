/*
 * Click handler that switches AlbumActivity between its face and folder views, reading btFace's
 * selection state to decide. When btFace is selected it deselects it, selects the folder label,
 * swaps the label fonts, hides the face list and shows the photo list. Otherwise it flips
 * isFaceScanning and shows or hides the album panel to match.
 */
package app.callback3;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.cn.R;

public class AlbumFaceToggleListener implements View.OnClickListener {
    public final AlbumActivity activity;

    public AlbumFaceToggleListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.btFace.isSelected()) {
            activity.btFace.setSelected(false);
            activity.tvFolder.setSelected(true);
            // Resources.getFont needs API 26, so on older devices the labels keep their current
            // typefaces.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Typeface typeface = activity.getResources().getFont(R.font.mavenpro_medium);
                activity.tvFace.setTypeface(typeface);
                typeface = activity.getResources().getFont(R.font.mavenpro_bold);
                activity.tvFolder.setTypeface(typeface);
            }
            activity.rlFaceList.setVisibility(View.INVISIBLE);
            activity.rlPhotoList.setVisibility(View.VISIBLE);
        } else {
            // The same flag drives both the album panel visibility and the folder icon's selected
            // state, so the two always match after a click.
            activity.isFaceScanning = !activity.isFaceScanning;
            activity.rlAlbums.setVisibility(activity.isFaceScanning ? View.VISIBLE : View.GONE);
            activity.iconFolder.setSelected(activity.isFaceScanning);
        }
    }
}
