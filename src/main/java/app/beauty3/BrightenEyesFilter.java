/*
 * Brightens the eyes through a mask. processFace takes two eye centers and radii from the landmark
 * array and paints them as white circles on a black bitmap the size of the filter. It uploads that
 * bitmap as maskTexture. render then draws the input texture and the mask into the given frame
 * buffer at the last bitmap's size, passing centers, radii, mask size and strength as uniforms.
 * processFace has to run before render so the mask and uniforms exist. release frees both textures
 * and resets them to -1.
 */
package app.beauty3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.cn.R;

import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.util2.AppUtils;

public class BrightenEyesFilter extends BaseFaceFilter {

    public int maskTexture = -1;
    public Paint paint = new Paint();
    public float[] center1 = new float[2];
    public float[] center2 = new float[2];
    public float radius1;
    public float radius2;
    public float width2;
    public float height2;
    /**
     * These fields hide the base class fields of the same name, and render uses these. They start
     * at the filter's width and height, and processFace overwrites them whenever it gets a bitmap.
     */
    public int imageWidth = width;
    public int imageHeight = height;

    public BrightenEyesFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readShader(R.raw.format_fs_brigten_eyes));
        // White fill on a black mask marks the eye areas. Anti-aliasing is off, so the circle
        // edges stay hard.
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void release() {
        super.release();
        deleteTexture(maskTexture);
        deleteTexture(faceTexture);
        maskTexture = -1;
        faceTexture = -1;
    }

    @Override
    public void processFace(FaceInfoBean faceInfo, Bitmap bitmap, int textureId) {
        this.faceInfo = faceInfo;
        if (bitmap != null) {
            //1、生成蒙版
            int[] extraPoints = faceInfo.getFaceInfos();
            if (extraPoints != null) {
                // Elements 42/43 and 76/77 are points 21 and 38 in the pair layout; dividing by 1f
                // only converts the value to float.
                center1[0] = extraPoints[42] / 1f;
                center1[1] = extraPoints[43] / 1f;
                center2[0] = extraPoints[76] / 1f;
                center2[1] = extraPoints[77] / 1f;

                // Each radius is half the distance between two landmarks: points 15 and 19 for the
                // first eye, points 32 and 36 for the second. Points 100 pixels apart give a
                // radius of 50.
                radius1 = AppUtils.coordDistance(extraPoints[30], extraPoints[31], extraPoints[38], extraPoints[39]) / 2f / 1f;
                radius2 = AppUtils.coordDistance(extraPoints[64], extraPoints[65], extraPoints[72], extraPoints[73]) / 2f / 1f;

                Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = CanvasUtil.createCanvas(maskBitmap, Color.BLACK);
                //合并两个蒙版
                canvas.drawCircle(center1[0], center1[1], radius1, paint);
                canvas.drawCircle(center2[0], center2[1], radius2, paint);
                // Deletes the previous mask before replacing it, so repeated calls do not pile up
                // textures. On the first call the value is -1, which deleteTexture skips.
                deleteTexture(maskTexture);
                maskTexture = GlUtils.createTexture(maskBitmap);
                // Records the size the mask was drawn at, so the width and height uniforms match
                // the mask even if width or height change later.
                width2 = width;
                height2 = height;
                BitmapUtil.recycle(maskBitmap);
            }

            // This sits outside the landmark check, so the render size follows the bitmap even
            // when no landmarks are present.
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
    }

    public int render(int textureId, float brigten, FrameBuffer frameBuffer) {
        // The viewport matches the bound buffer, so the quad fills the whole image.
        frameBuffer.bind(imageWidth, imageHeight);
        GLES20.glViewport(0, 0, imageWidth, imageHeight);

        useProgram();
        // The image uses unit 0 and the mask uses unit 1; the shader samples both by these uniform
        // names.
        bindTexture("inputImageTexture", textureId, 0);
        bindTexture("inputImageTexture2", maskTexture, 1);

        setUniform("width", "1f", width2);
        setUniform("height", "1f", height2);
        setUniform("radius1", "1f", radius1);
        setUniform("radius2", "1f", radius2);
        setUniform("brighten", "1f", brigten);
        setUniform("center1", "2f", center1);
        setUniform("center2", "2f", center2);

        drawQuad();

        frameBuffer.unbind();

        // Returns the frame buffer's texture, which belongs to the caller's FrameBuffer and is not
        // copied.
        return frameBuffer.getTexture();
    }
}
