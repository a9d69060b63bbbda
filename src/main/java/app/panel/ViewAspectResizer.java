/*
 * Resizes the export video view to a rectangle fitted to an aspect ratio, based on the view's
 * current width and height. It works as a Runnable that reads the size when it runs, so the view
 * should already be measured by then.
 */
package app.panel;

import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;
import com.velnoza.enhancefox.util.GeometryUtil;

public final class ViewAspectResizer implements Runnable {
    public final int kind;
    /**
     * Passed unchanged to GeometryUtil.fitRect together with the view's current size.
     */
    public final float ratio;
    public final PanelFaceAnimExportVideoBinding binding;

    public ViewAspectResizer(final PanelFaceAnimExportVideoBinding binding, final float ratio, final int kind) {
        this.kind = kind;
        this.binding = binding;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        // Every kind resizes the export video view the same way.
        final var fit = GeometryUtil.fitRect(binding.exportVideo.getWidth(), binding.exportVideo.getHeight(), ratio);
        var lp = binding.exportVideo.getLayoutParams();
        lp.width = fit.wInt();
        lp.height = fit.hInt();
        // Setting the edited params back on the view is what asks for a new layout, so the new
        // width and height take effect.
        binding.exportVideo.setLayoutParams(lp);
    }
}
