/*
 * Holds the three stages of a beauty render pipeline (frame input, face beauty filter, viewport
 * output) and registers them in that order in the renderer's pass list. The lazy getters and the
 * input/output pass factories reuse a stage that already exists.
 */
package app.beauty;

import app.render.pass.BaseRenderer;

public abstract class CompositeStage extends BaseRenderer {
    public ViewportStage imageStage;
    public FrameStage frameStage;
    public FaceBeautyFilter bitmapStage;

    /**
     * Creates the filter on first use, but setupPasses later replaces it with a new instance.
     */
    public FaceBeautyFilter getBeautyFilter () {
        if (bitmapStage == null) {
            bitmapStage = new FaceBeautyFilter(this);
        }

        return bitmapStage;
    }
    public ViewportStage getViewportStage() {
        if (imageStage == null) {
            imageStage = new ViewportStage(this);
        }
        return imageStage;
    }

    @Override
    public void setupPasses() {
        frameStage = new FrameStage(this);
        this.passes.add(frameStage);
        bitmapStage = new FaceBeautyFilter(this);
        this.passes.add(bitmapStage);

        imageStage = new ViewportStage(this);
        this.passes.add(imageStage);
    }
    @Override
    public FrameStage createInputPass() {
        // Before setupPasses runs, this returns a fresh stage that is neither stored nor
        // registered as a pass.
        return frameStage == null ? new FrameStage(this) : frameStage;
    }
    @Override
    public ViewportStage createOutputPass() {
        return imageStage == null ? new ViewportStage(this) : imageStage;
    }
}
