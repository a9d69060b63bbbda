/*
 * Applies the result of a finished download or player request to the target chosen by mode. For
 * both chooser targets it refreshes the list item and, if the animation is still the selected one,
 * applies it and enables confirm. For the renderer it tries to set up a player. It then either
 * notifies the listener or marks a frame ready without a player.
 */
package app.album.listener;

import app.dialog4.ChooseAnimDialog;
import app.video3.VideoGlRenderer;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;

/**
 * One runnable for three targets. The constructor fixes mode to 0 for AlbumFaChooseActivity, 1 for
 * ChooseAnimDialog and 2 for VideoGlRenderer, and run() casts target back by that mode.
 */
public final class FaceAnimUpdateRunnable implements Runnable
{
    public final int mode;
    public final Object target;
    public final Object payload;
    public final boolean flag;
    public final int position;

    public FaceAnimUpdateRunnable(AlbumFaChooseActivity activity, int position, FaceAnim anim, boolean scroll)
    {
        this.mode = 0;
        this.target = activity;
        this.position = position;
        this.payload = anim;
        this.flag = scroll;
    }

    public FaceAnimUpdateRunnable(ChooseAnimDialog activity, int position, FaceAnim anim, boolean scroll)
    {
        this.mode = 1;
        this.target = activity;
        this.position = position;
        this.payload = anim;
        this.flag = scroll;
    }

    /**
     * Here position carries the requested player mode and payload carries the path.
     */
    public FaceAnimUpdateRunnable(VideoGlRenderer activity, int mode, boolean primary, String path)
    {
        this.mode = 2;
        this.target = activity;
        this.position = mode;
        this.flag = primary;
        this.payload = path;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AlbumFaChooseActivity activity0 = (AlbumFaChooseActivity) target;
                // Only the activity target checks its lifecycle; the dialog branch updates without
                // this check.
                if (activity0.isFinishing() || activity0.isDestroyed()) {
                    return;
                }
                // The payload 2 is passed to notifyItemChanged, so the adapter receives it for a
                // partial rebind of that item.
                activity0.adapter.notifyItemChanged(position, 2);
                // The comparison is by reference. If the selection changed during the download,
                // only the item is refreshed.
                if (payload == activity0.selectedAnim) {
                    activity0.applyFaceAnim((FaceAnim) payload, flag);
                    activity0.binding.btnConfirm.setEnabled(true);
                }
                break;
            case 1:
                ChooseAnimDialog activity1 = (ChooseAnimDialog) target;
                activity1.adapter.notifyItemChanged(position, 2);
                if (payload == activity1.selectedAnim) {
                    activity1.applyFaceAnim((FaceAnim) payload, flag);
                    activity1.binding.btnConfirm.setEnabled(true);
                }
                break;
            default:
                VideoGlRenderer renderer = (VideoGlRenderer) target;
                // Falls back to mode 2 when mode 1 cannot be set up.
                if (!renderer.setupPlayer(position, flag, (String) payload)) {
                    renderer.releasePlayer();
                    // For example, a failed request for mode 1 releases the player and tries mode
                    // 2. If that also fails, frameReady is set with no player. A failed request
                    // for any other mode goes straight to frameReady.
                    if (position == 1) {
                        if (!renderer.setupPlayer(2, flag, (String) payload)) {
                            renderer.releasePlayer();
                            renderer.frameReady = true;
                        } else {
                            renderer.notifyListener();
                        }
                    } else {
                        renderer.frameReady = true;
                    }
                } else {
                    renderer.notifyListener();
                }
                break;
        }
    }
}
