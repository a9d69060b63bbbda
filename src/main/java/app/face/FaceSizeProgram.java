/*
 * Builds a face shader program whose fragment shader is chosen by mode, with shaders loaded from
 * shader/face/. It binds a u_Size uniform that receives the input size on every draw. The
 * constructor sets mode before it calls initProgram, because the overridden initProgram reads
 * mode.
 */
package app.face;

import android.content.Context;
import android.opengl.GLES20;

import app.gfx.IntRect;

public class FaceSizeProgram extends FaceEffectBase {
    public final int mode;

    public int sizeHandle;

    public FaceSizeProgram(Context context, IntRect intRect, int i) {
        // The superclass gets 3 when the mode is 3 and gets 2 for every other mode.
        super(i == 3 ? 3 : 2);
        String fragmentShader;
        this.mode = i;
        // Modes map as follows: 1 to smth_b, 2 to smth_c, 3 to smth_d, and any other value,
        // including 0 or a negative number, to smth_a.
        if (i == 1) {
            fragmentShader = "smth_b.glsl";
        } else if (i == 2) {
            fragmentShader = "smth_c.glsl";
        } else if (i != 3) {
            fragmentShader = "smth_a.glsl";
        } else {
            fragmentShader = "smth_d.glsl";
        }
        // The context is null here and the asset directory is given explicitly.
        initProgram(null, "vertext_shader.glsl", fragmentShader, "shader/face/");
        updateViewport(intRect);
    }

    @Override
    public void initProgram(Context context, String vertexShader, String fragmentShader, String assetDir) {
        // All four branches run the same steps: they build the program, then look up u_Size on it.
        // The lookup needs the program to be built first.
        int i = this.mode;
        if (i == 0) {
            super.initProgram(context, vertexShader, fragmentShader, assetDir);
            this.sizeHandle = GLES20.glGetUniformLocation(this.program, "u_Size");
        } else if (i == 1) {
            super.initProgram(context, vertexShader, fragmentShader, assetDir);
            this.sizeHandle = GLES20.glGetUniformLocation(this.program, "u_Size");
        } else if (i == 2) {
            super.initProgram(context, vertexShader, fragmentShader, assetDir);
            this.sizeHandle = GLES20.glGetUniformLocation(this.program, "u_Size");
        } else {
            super.initProgram(context, vertexShader, fragmentShader, assetDir);
            this.sizeHandle = GLES20.glGetUniformLocation(this.program, "u_Size");
        }
    }

    @Override
    public void onDraw() {
        int i = this.mode;
        if (i == 0) {
            // The right and bottom of inputSize are uploaded as the two size components. For
            // example, a rect ending at 720 and 1280 gives u_Size = (720, 1280).
            GLES20.glUniform2f(this.sizeHandle, this.inputSize.right, this.inputSize.bottom);
        } else if (i == 1) {
            GLES20.glUniform2f(this.sizeHandle, this.inputSize.right, this.inputSize.bottom);
        } else if (i == 2) {
            GLES20.glUniform2f(this.sizeHandle, this.inputSize.right, this.inputSize.bottom);
        } else {
            GLES20.glUniform2f(this.sizeHandle, this.inputSize.right, this.inputSize.bottom);
        }
    }
}
