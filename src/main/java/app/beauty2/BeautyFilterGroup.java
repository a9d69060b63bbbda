/*
 * Assembles a pipeline of four passes and broadcasts per-frame settings to them. setupPasses adds,
 * in order, a copy of the external video texture, the beauty pass, a body reshape pass and the
 * final display pass, so each frame flows through them in that sequence. The lazy getters return
 * those same instances after setupPasses and create one only while its field is still null.
 * setTimestamp and setFlag write into every BaseFrameDrawer pass, which is how BeautyFilter learns
 * the time it looks up edit settings for.
 */
package app.beauty2;

import app.render.pass.BaseRenderer;
import app.render.pass.DrawPass;

import java.util.Objects;

public abstract class BeautyFilterGroup extends BaseRenderer {

    public BeautyFilter beautyFilter;
    public BodyReshapeFilter adjustFilter;
    public TextureCopyFilter copyFilter;
    public FaceBoundsFilter boundsFilter;

    public BodyReshapeFilter getBodyFilter() {
        if (this.adjustFilter == null) {
            this.adjustFilter = new BodyReshapeFilter(this);
        }
        return this.adjustFilter;
    }

    @Override
    public FaceBoundsFilter createOutputPass() {
        if (this.boundsFilter == null) {
            this.boundsFilter = new FaceBoundsFilter(this);
        }
        return this.boundsFilter;
    }

    public TextureCopyFilter getCopyFilter() {
        // Returns the same instance the renderer uses as its input pass.
        return createInputPass();
    }

    @Override
    public TextureCopyFilter createInputPass() {
        if (this.copyFilter == null) {
            this.copyFilter = new TextureCopyFilter(this);
        }
        return this.copyFilter;
    }

    public void setTimestamp(long timestamp) {
        for (DrawPass pass : this.passes) {
            if (pass instanceof BaseFrameDrawer) {
                ((BaseFrameDrawer) pass).durationUs = timestamp;
            }
        }
    }

    public void setFlag(boolean flag) {
        for (DrawPass pass : this.passes) {
            if (pass instanceof BaseFrameDrawer) {
                ((BaseFrameDrawer) pass).useCache = flag;
            }
        }
    }

    public void syncFlag(boolean syncFlag) {
        for (DrawPass pass : this.passes) {
            if (pass instanceof BaseFrameDrawer) {
                Objects.requireNonNull((BaseFrameDrawer) pass);
            }
        }
    }

    @Override
    public void setupPasses() {
        this.copyFilter = new TextureCopyFilter(this);
        this.passes.add(this.copyFilter);
        this.beautyFilter = new BeautyFilter(this);
        this.passes.add(this.beautyFilter);
        this.adjustFilter = new BodyReshapeFilter(this);
        this.passes.add(this.adjustFilter);
        this.boundsFilter = new FaceBoundsFilter(this);
        this.passes.add(this.boundsFilter);
    }
}
