/*
 * One pass of a directional blur. Both passes load the same shader pair; onDraw sets a step only
 * along x for pass 0 and only along y for any other pass. Uniform locations are looked up during
 * program setup, and the step is derived from blurOffset and the viewport on every draw.
 */
package render.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.gfx.IntRect;

public class DirectionalBlurFilter extends TextureFilter {

    /**
     * Offset in pixels; onDraw divides it by the viewport's size to get a texture-coordinate step,
     * so its starting value of 0 gives no step.
     */
    public float blurOffset;
    public int sizeLocation;       // 对应 u_Size 的 uniform 位置
    public int texelWidthLocation; // 对应 texelWidthOffset 的 uniform 位置
    public int texelHeightLocation; // 对应 texelHeightOffset 的 uniform 位置
    public final int pass;
    public DirectionalBlurFilter(Context context, IntRect video, int pass) {
        // pass is assigned before initProgram runs so the overridden initProgram and createProgram
        // see it; the implicit super constructor sets textureCount to 1.
        this.pass = pass;
        switch (pass) {
            case 0: {
                initProgram(null, "ps_gaussian_blur_ver.glsl", "ps_gaussian_blur.glsl", "shader/base/");
                // updateViewport has to run here because onDraw divides by the viewport's width
                // and height.
                updateViewport(video);
                break;
            }
            default: {
                initProgram(null, "ps_gaussian_blur_ver.glsl", "ps_gaussian_blur.glsl", "shader/base/");
                updateViewport(video);
                break;
            }
        }
    }

    @Override
    public void onDraw() {
        switch (pass) {
            case 0: {
                // Example: blurOffset 2 on a 1080-wide viewport gives a horizontal step of about
                // 0.00185 and a vertical step of 0.
                GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
                GLES20.glUniform1f(texelWidthLocation, blurOffset / viewport.width());
                GLES20.glUniform1f(texelHeightLocation, 0);
                break;
            }
            default: {
                GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
                GLES20.glUniform1f(texelWidthLocation, 0);
                GLES20.glUniform1f(texelHeightLocation, blurOffset / viewport.height());
                break;
            }
        }
    }

    @Override
    public void initProgram(Context context, String vertexShader, String fragmentShader, String dir) {
        // initProgram calls createProgram, so pass 0 gets its three locations inside createProgram
        // and pass 1 after super.initProgram returns; only these two pass values look them up.
        switch (pass) {
            case 1: {
                super.initProgram(context, vertexShader, fragmentShader, dir);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;
            }
            default: {
                super.initProgram(context, vertexShader, fragmentShader, dir);
                break;
            }
        }
    }

    @Override
    public void createProgram(Context context, String vertexShader, String fragmentShader, String dir) {
        switch (pass) {
            case 0: {
                super.createProgram(context, vertexShader, fragmentShader, dir);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;
            }
            default: {
                super.createProgram(context, vertexShader, fragmentShader, dir);
                break;
            }
        }
    }
}
