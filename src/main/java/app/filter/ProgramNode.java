/*
 * Renders one GL program at the node's output size. Each named sampler is bound to the frame of
 * the input at its mapped index, so the node has exactly one input per mapped sampler.
 */
package app.filter;

import android.opengl.GLES20;
import android.os.Bundle;

import gl.base.GlFilterBase;
import gl.pool.FilterContext;
import glcore.FrameOutput;
import glcore.RenderInput;

/**
 * Graph node that draws one GL filter. textureUnits maps each sampler uniform to the input index
 * whose frame it samples.
 */
public class ProgramNode<T extends GlFilterBase> extends FilterNode {
    public final T filter;
    public final Bundle textureUnits;

    public ProgramNode(FilterContext filterContext, T filter, Bundle textureUnits) {
        super(filterContext);
        this.filter = filter;
        this.textureUnits = textureUnits;
    }

    @Override
    public int getInputCount() {
        return textureUnits.size();
    }

    @Override
    public void renderNode(RenderInput renderInput) {
        filter.ensureInitialized();
        GLES20.glUseProgram(filter.programId);
        filter.setViewport(0, 0, outputW, outputH);
        for (String name : textureUnits.keySet()) {
            // The int stored under the sampler name picks the input task, whose supplier yields
            // the texture only now, at draw time.
            LazyFrameTask input = callbacks.get(textureUnits.getInt(name));
            filter.setTexture(name, input.supplier.get());
        }
        filter.drawTo(renderInput);
        // Unbinding leaves no program active for the next node.
        GLES20.glUseProgram(0);
    }
}
