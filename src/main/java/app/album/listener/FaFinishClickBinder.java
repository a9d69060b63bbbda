/*
 * Gives an image view a click listener built from the finish activity and an action code.
 */
package app.album.listener;

import android.widget.ImageView;

import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;

public final class FaFinishClickBinder {

    public static void bindClickListener(AlbumFaFinishActivity activity, int action, ImageView view) {
        view.setOnClickListener(new AlbumFaFinishClickListener(activity, action));
    }

}
