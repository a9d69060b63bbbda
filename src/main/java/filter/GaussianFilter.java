/*
 * Builds a full-screen quad and compiles a shader program from an inline vertex shader and a raw
 * fragment shader resource, all inside the constructor, so a GL context must be current when an
 * instance is created. The uniform locations for the input texture, type and the two step offsets
 * are looked up once and kept in final fields for callers that set those uniforms later.
 */
package filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;
import com.google.android.play.core.assetpacks.QuadGeometry;

import java.nio.FloatBuffer;

import app.gl.GlUtils;

public class GaussianFilter extends QuadGeometry {
    public int program = 0;
    public final int inputImageLocation;
    public final int typeLocation;
    public final int stepWidthLocation;
    public final int stepHeightLocation;
    public final FloatBuffer textureCoordBuffer;

    public GaussianFilter() {
        this.vertices = new float[]{-1.0f, 1.0f, 0.0f, 1.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f};
        this.vertexBuffer = GlUtils.createFloatBuffer(this.vertices);
        this.textureCoordBuffer = GlUtils.createFloatBuffer(new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f});
        this.vertexMatrix = GlUtils.createIdentityMatrix();
        this.vertexMatrixBuffer = GlUtils.createFloatBuffer(this.vertexMatrix);
        this.textureMatrix = GlUtils.createIdentityMatrix();
        this.textureMatrixBuffer = GlUtils.createFloatBuffer(this.textureMatrix);
        // program is still 0 from its field initializer at this point, so the constructor always
        // compiles the program.
        if (this.program == 0) {
            this.program = GlUtils.createProgram("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}", GlUtils.readRawResource(R.raw.format_fs_kpm_gaussian));
        }
        // glGetUniformLocation gives -1 for a name the fragment shader does not use, and GL
        // ignores uniform calls made with location -1.
        this.inputImageLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.typeLocation = GLES20.glGetUniformLocation(this.program, "type");
        this.stepWidthLocation = GLES20.glGetUniformLocation(this.program, "singleStepOffsetWidth");
        this.stepHeightLocation = GLES20.glGetUniformLocation(this.program, "singleStepOffsetHeight");
    }
}
