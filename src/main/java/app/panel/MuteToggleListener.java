/*
 * Click listener that flips the clicked view's selected state and passes the new state on as the
 * mute flag of the binding's exportVideo; both branches of the kind switch do the same thing.
 */
package app.panel;

import android.view.View;

import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;

public final class MuteToggleListener implements View.OnClickListener {
    public final int kind;
    public final PanelFaceAnimExportVideoBinding binding;

    public MuteToggleListener(PanelFaceAnimExportVideoBinding binding, int kind) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PanelFaceAnimExportVideoBinding binding = this.binding;
                // Selected means muted: the first click on an unselected view selects it and mutes
                // the video.
                boolean muted = !view.isSelected();
                view.setSelected(muted);
                binding.exportVideo.setMuted(muted);
                break;
            }
            default: {
                PanelFaceAnimExportVideoBinding binding = this.binding;
                boolean muted = !view.isSelected();
                view.setSelected(muted);
                binding.exportVideo.setMuted(muted);
            }
        }
    }
}
