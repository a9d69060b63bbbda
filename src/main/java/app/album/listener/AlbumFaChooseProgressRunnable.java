/*
 * Posts progress updates for the face-animation choose screen. Kind 0 shows the int as a
 * percentage in tvProgress. Any other kind treats the same int as an adapter position: it
 * refreshes that item with payload 2 and shows the progress views. Both kinds do nothing once the
 * activity is finishing or destroyed.
 */
package app.album.listener;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;

public final class AlbumFaChooseProgressRunnable implements Runnable {
    public final int kind;
    public final AlbumFaChooseActivity activity;
    public final int itemPosition;

    /**
     * The second argument fills itemPosition. For kind 0 it is a percentage, and for any other
     * kind it is an item position.
     */
    public AlbumFaChooseProgressRunnable(AlbumFaChooseActivity activity, int progress, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.itemPosition = progress;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AlbumFaChooseActivity activity = this.activity;
                int progress = this.itemPosition;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // For example, a value of 42 is shown as "42%".
                    activity.binding.tvProgress.setText(progress + "%");
                    break;
                }
                break;
            default:
                AlbumFaChooseActivity activity2 = this.activity;
                int itemPosition = this.itemPosition;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    // Payload 2 asks the adapter for a partial rebind of that item. The progress
                    // views shown here are hidden again by the non-zero kind of
                    // FaChooseVideoPreparedListener once the video is prepared.
                    activity2.adapter.notifyItemChanged(itemPosition, 2);
                    this.activity.binding.progressView.setVisibility(View.VISIBLE);
                    this.activity.binding.tvProgress.setVisibility(View.VISIBLE);
                    return;
                }
                break;
        }
    }
}
