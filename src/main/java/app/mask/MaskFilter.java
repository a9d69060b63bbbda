package app.mask;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * A blur pass with the given shader pair. The strides are in pixels and reach the shader divided
 * by the output size.
 */
public class MaskFilter extends GlFilter {

    public float horizontalStride;
    public float verticalStride;
    public int texelWidthLocation;
    public int texelHeightLocation;

    public MaskFilter(Context context, IntRect size, int vertexShaderId, int fragmentShaderId) {
        super(1);
        loadProgram(context, vertexShaderId, fragmentShaderId);
        texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
        updateViewport(size);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(texelWidthLocation, horizontalStride / size.right);
        GLES20.glUniform1f(texelHeightLocation, verticalStride / size.bottom);
    }
}
