/*
 * Holds a compiled eraser shader program and pushes brush parameters into it: the brush centre,
 * and a radius divided by the current scale. The constructor compiles the program from the
 * two-input vertex shader and the eraser fragment shader, then looks up its locations. Each setter
 * activates the program before its glUniform call, because uniforms are written to whichever
 * program is current. The class issues no draw call itself.
 */
package app.filter4;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

public class EraserFilter {
    public int program = -1;
    public int positionHandle;
    public int texCoordHandle;
    public int texCoordHandle2;
    public int inputImageTextureHandle;
    public int inputImageTexture2Handle;
    public int texMatrixHandle;
    public int vertexMatrixHandle;

    public int currPointHandle;
    public int radiusHandle;
    /**
     * The ratio, mode, hardness, smart and alpha locations are looked up, but this class writes
     * none of them.
     */
    public int ratioHandle;
    public int modeHandle;
    public int hardnessHandle;
    public int smartHandle;
    public int alphaHandle;
    /**
     * Counts constructions across all instances; in this class it is only ever incremented.
     */
    public static int instanceCount;

    public EraserFilter() {
        String fragmentSource = GlConstants.readRawResource(R.raw.eraser_fs);
        String vertexSource = GlConstants.readRawResource(R.raw.two_input_vs);
        program = GlConstants.createProgram(vertexSource, fragmentSource);

        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texCoordHandle2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        inputImageTextureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputImageTexture2Handle = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixHandle = GLES20.glGetUniformLocation(program, "vertexMatrix");
        currPointHandle = GLES20.glGetUniformLocation(program, "currPoint");
        radiusHandle = GLES20.glGetUniformLocation(program, "radius");
        ratioHandle = GLES20.glGetUniformLocation(program, "ratio");
        modeHandle = GLES20.glGetUniformLocation(program, "mode");
        smartHandle = GLES20.glGetUniformLocation(program, "smart");
        hardnessHandle = GLES20.glGetUniformLocation(program, "hardness");
        alphaHandle = GLES20.glGetUniformLocation(program, "alpha");

        instanceCount++;

        Log.e("JYIEraserFilter", "JYIEraserFilter: " + program + "/" + texCoordHandle + "/" + inputImageTextureHandle + "/" + inputImageTexture2Handle + "/");
    }

    public float[] currPoint;
    public float radius;
    public float scale = 1;

    public void setCurrPoint(PointF currPoint) {
        this.currPoint = new float[]{currPoint.x, currPoint.y};
        Log.i("JYIEraserFilter", "setCurrPoint: " + this.currPoint[0] + ", " + this.currPoint[1]);
        GLES20.glUseProgram(program);
        GLES20.glUniform2fv(currPointHandle, 1, this.currPoint, 0);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The shader receives radius divided by scale, so a radius of 40 at scale 2 uploads 20. A
        // scale of 0 gives Infinity, or NaN when radius is also 0.
        float r = radius / scale;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(radiusHandle, r);
        Log.e("JYIEraserFilter", "setRadius: radius="+this.radius+" / scale="+this.scale+" / r="+r);
    }

    /**
     * Re-uploads the stored radius under the new scale. setRadius and setScale may therefore be
     * called in either order, and the uniform ends up as radius / scale.
     */
    public void setScale(float scale) {
        this.scale = scale;
        float r = radius / scale;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(radiusHandle, r);
    }

    /**
     * Moves the point to (-100, -100) and leaves radius and scale unchanged.
     */
    public void reset() {
        setCurrPoint(new PointF(-100, -100));
    }
}
