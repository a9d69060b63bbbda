/*
 * Switches a texture-based comparison between before and after. Each click sets compareActive,
 * copies the matching label into tvCompare, swaps the selection markers, then configures
 * textureView and calls refreshTexture. The two branches differ only in the flag, the label, the
 * visible marker and the sub-line value they pass.
 */
package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

public final class GlSFContrastClickListener implements View.OnClickListener {
    public final int mode;
    public final GlSFContrastView view;

    public GlSFContrastClickListener(GlSFContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                GlSFContrastView glSFContrastView = this.view;
                glSFContrastView.compareActive = false;
                glSFContrastView.tvCompare.setText(glSFContrastView.tvBefore.getText());
                glSFContrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                glSFContrastView.btnAfterSel.setVisibility(View.INVISIBLE);

                // Both branches reset firstRun and unlock input on textureView before setting the
                // sub-line. Before passes 1.0f and after passes 0.0f.
                glSFContrastView.textureView.firstRun = false;
                glSFContrastView.textureView.setInputLocked(false);
                glSFContrastView.textureView.setSubLine(1.0f);
                // refreshTexture runs only after textureView has received its new sub-line value.
                glSFContrastView.refreshTexture();
                break;
            default:
                glSFContrastView = this.view;
                glSFContrastView.compareActive = true;
                glSFContrastView.tvCompare.setText(glSFContrastView.tvAfter.getText());
                glSFContrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                glSFContrastView.btnAfterSel.setVisibility(View.VISIBLE);

                glSFContrastView.textureView.firstRun = false;
                glSFContrastView.textureView.setInputLocked(false);
                glSFContrastView.textureView.setSubLine(0.0f);
                glSFContrastView.refreshTexture();
                break;
        }
    }
}
