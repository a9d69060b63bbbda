/*
 * Replays an export preview video each time it finishes, until a shared counter signals a switch
 * back to the first page of a pager. Two constructors tie it to either a controller or a panel
 * owner, recorded in kind. Both branches run the same logic against that owner's pager.
 */
package app.panel;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;

import java.util.Objects;

public final class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final PanelFaceAnimExportVideoBinding binding;

    /**
     * Single-element arrays shared with the creator, so the completion count and the flag are seen
     * and changed on both sides.
     */
    public final int[] counts;
    public final boolean[] flags;
    public final Object owner;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0: {
                FaceAnimExportController faceAnimExportManager = (FaceAnimExportController) this.owner;

                Objects.requireNonNull(faceAnimExportManager);
                this.counts[0] = this.counts[0] + 1;
                // Example with flags[0] true: the first completion makes the count 1 and restarts
                // playback; the second makes it 2 and moves the pager to page 0 instead; a third
                // would restart again. With the flag false, playback always restarts.
                if (this.flags[0] && this.counts[0] == 2) {
                    faceAnimExportManager.panelBinding.showPager.setCurrentItem(0);
                } else {
                    this.binding.exportVideo.start();
                }
                break;
            }
            default: {
                FaceAnimExportPanel faceAnimExportPanel = (FaceAnimExportPanel) this.owner;

                Objects.requireNonNull(faceAnimExportPanel);
                this.counts[0] = this.counts[0] + 1;
                if (this.flags[0] && this.counts[0] == 2) {
                    faceAnimExportPanel.exportBinding.showPager.setCurrentItem(0);
                } else {
                    this.binding.exportVideo.start();
                }
                break;
            }
        }
    }

    public LoopCompletionListener(FaceAnimExportController faceAnimExportManager, int[] counts, boolean[] flags, PanelFaceAnimExportVideoBinding binding) {
        this.kind = 0;
        this.owner = faceAnimExportManager;
        this.counts = counts;
        this.flags = flags;
        this.binding = binding;
    }

    public LoopCompletionListener(FaceAnimExportPanel faceAnimExportPanel, int[] counts, boolean[] flags, PanelFaceAnimExportVideoBinding binding) {
        this.kind = 1;
        this.owner = faceAnimExportPanel;
        this.counts = counts;
        this.flags = flags;
        this.binding = binding;
    }

}
