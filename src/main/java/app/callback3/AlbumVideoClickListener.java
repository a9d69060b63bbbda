/*
 * One click listener serves several controls of the album video screen, and kind chooses the
 * action. Kind 0 goes back, 1 scrolls the list to the top, 2 toggles the content panel, and any
 * other kind forwards the click to the title text.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;

public final class AlbumVideoClickListener implements View.OnClickListener {
    private final int kind;
    private final AlbumVideoActivity activity;


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AlbumVideoActivity activity = this.activity;
                activity.onBackPressed();
                return;
            }
            case 1: {
                this.activity.binding.videoList.scrollToPosition(0);
                return;
            }
            case 2: {
                AlbumVideoActivity activity = this.activity;
                // Flips isLoading and uses the new value for both the panel and the play icon, so
                // true shows the panel and selects the icon, while false hides the panel.
                boolean loading = activity.isLoading ^= true;
                activity.binding.contentLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
                activity.binding.playIcon.setSelected(activity.isLoading);
                return;
            }
        }

        this.activity.binding.titleText.callOnClick();
    }

    public AlbumVideoClickListener(AlbumVideoActivity activity, int n) {
        this.kind = n;
        this.activity = activity;
    }
}
