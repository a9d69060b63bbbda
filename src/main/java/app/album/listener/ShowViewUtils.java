/*
 * Attaches a ShowActionClickListener, built from the show activity and kind, to the given image
 * view, replacing any listener it had.
 */
package app.album.listener;

import android.widget.ImageView;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;

public final class ShowViewUtils {
    public static void bindClickListener(AlbumShowActivity albumShowActivity, int kind, ImageView imageView) {
        imageView.setOnClickListener(new ShowActionClickListener(albumShowActivity, kind));
    }
}
