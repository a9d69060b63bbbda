/*
 * Whitens teeth by recolouring the source image through a lookup-table texture, with a blurred
 * mouth mask made from face landmarks. When processFace gets a bitmap, it rebuilds every GPU
 * resource. It draws a white polygon over the landmarks onto a black bitmap and passes it through
 * two ShaderFilters, with a strength scaled by face size. It then renders the source and LUT
 * through RenderFilter into an offscreen FrameBuffer and reads the pixels back into resultTexture.
 * Calls without a bitmap only reset the renderer's output size. faceTexture, maskTexture,
 * lutTexture and resultTexture persist between calls until release deletes them.
 */
package app.beauty3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.gfx.ShaderFilter;
import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.render.RenderFilter;
import app.util2.AppUtils;
import filter.MergeFilter;

public class TeethWhitenFilter extends BaseFaceFilter {
    public RenderFilter shaderProgram;
    public ShaderFilter levelFilter;
    public ShaderFilter maskFilter;

    // 最终结果纹理
    public int resultTexture;
    public int lutTexture;
    public int maskTexture;
    public Paint paint;
    public MergeFilter renderer;

    public IntRect sourceBuffer;

    public int blurTexture;

    public Context context;

    public int imageWidth;
    public int imageHeight;

    public TeethWhitenFilter(Context context) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readShaderFromRaw(R.raw.format_fs_merge));
        // -1 marks these handles as holding no texture yet; resultTexture and blurTexture start at
        // Java's default of 0.
        lutTexture = -1;
        maskTexture = -1;

        renderer = new MergeFilter(0);

        paint = new Paint();
        // Opaque white on the black canvas gives a two-valued mask, and turning off anti-aliasing
        // keeps its edge hard before the blur passes.
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);

        this.context = context;
    }

    @Override
    public void release() {
        super.release();

        // maskFilter is released under the same check because both filters are created together in
        // processFace.
        if (levelFilter != null) {
            try {
                levelFilter.release(true, true, true);
                maskFilter.release(true, true, true);

                if (shaderProgram != null) {
                    shaderProgram.release();
                    shaderProgram = null;
                }
                deleteTexture(faceTexture);
                faceTexture = -1;
                deleteTexture(maskTexture);
                deleteTexture(lutTexture);
                deleteTexture(resultTexture);

                maskTexture = -1;
                lutTexture = -1;
                resultTexture = -1;
            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e);
            }
        }
    }


    @Override
    public void processFace(FaceInfoBean faceInfo, Bitmap sourceBitmap, int face_index) {
        if (sourceBitmap != null) {
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
        }

        this.faceInfo = faceInfo;
        // pointSize is the last index into points, so the loop adds 7 segments after moveTo, and
        // close() completes an 8-vertex polygon.
        int pointSize = 7;

        if (sourceBitmap != null) {

            // The previous call's framebuffer and shader program are freed before new ones are
            // created below.
            if (frameBuffer != null) {
                frameBuffer.destroy();
            }

            if (shaderProgram != null)
                shaderProgram.release();

            Bitmap bitmap = BitmapUtil.loadAsset("autobeauty/teethLUT.jpg");

            // The old textures are deleted before their handles are reassigned by the uploads that
            // follow.
            deleteTexture(maskTexture);
            deleteTexture(lutTexture);
            deleteTexture(faceTexture);

            lutTexture = GlUtils.loadTexture(bitmap);

            // The buffer uses the inherited width and height for both its buffer and image sizes.
            sourceBuffer = new IntRect(width, height, width, height, 0);
            maskFilter = new ShaderFilter(context, sourceBuffer, 4);
            levelFilter = new ShaderFilter(context, sourceBuffer, 2);

            // 根据人脸关键点绘制mask
            Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = CanvasUtil.createCanvas(maskBitmap, Color.BLACK);
            Path path = new Path();
            // These are landmark indices resolved through getPoint; their order sets the polygon's
            // vertex order.
            int[] points = new int[]{58, 66, 67, 68, 62, 69, 70, 71};
            PointF start = getPoint(faceInfo.getFaceInfos(), points[0]);
            path.moveTo(start.x, start.y);
            for (int i = 1; i <= pointSize; i++) {
                int location = points[i];
                path.lineTo(getPoint(faceInfo.getFaceInfos(), location).x, getPoint(faceInfo.getFaceInfos(), location).y);
            }
            path.close();
            maskCanvas.drawPath(path, paint);
            maskTexture = GlUtils.loadTexture(maskBitmap);

            // Strength is the distance between landmarks 21 and 38 divided by 100, so it grows
            // with face size: a distance of 250 gives 2.5.
            float strength = AppUtils.pointsDistance(getPoint(faceInfo.getFaceInfos(), 21), getPoint(faceInfo.getFaceInfos(), 38)) / 100;
            levelFilter.setStrength(strength);
            levelFilter.setInput(0, maskTexture);
            // maskFilter reads blurTexture right after this render, so it relies on onFinish
            // having already run by then.
            levelFilter.finishListener = new GlFilter.FinishListener() {
                @Override
                public void onFinish(int resultTexture) {
                    blurTexture = resultTexture;
                }
            };
            levelFilter.render();

            maskFilter.setStrength(strength);
            maskFilter.setInput(0, blurTexture);
            maskFilter.finishListener = new GlFilter.FinishListener() {
                @Override
                public void onFinish(int resultTexture) {
                    // The listener replaces the drawn mask with the filter's output and deletes
                    // the original, unless the filter returned the same handle.
                    if (resultTexture != maskTexture)
                        deleteTexture(maskTexture);
                    maskTexture = resultTexture;
                }
            };
            maskFilter.render();

            levelFilter.release(true, true, true);
            maskFilter.release(true, false, false);

            frameBuffer = new FrameBuffer(0);
            shaderProgram = new RenderFilter(1);

            // The source is sampled at texture unit 0 and the LUT at unit 1 by the shader bound at
            // 289.
            faceTexture = GlUtils.loadTexture(sourceBitmap);


            frameBuffer.bind(width, height);
            GLES20.glViewport(0, 0, width, height);

            shaderProgram.use();
            shaderProgram.setTexture("inputImageTexture", faceTexture, 0);
            shaderProgram.setTexture("inputImageTexture2", lutTexture, 1);
            // intensity and exposure are fixed values passed to the shader on every rebuild.
            shaderProgram.setUniform("intensity", "1f", 1.0F);
            shaderProgram.setUniform("exposure", "1f", -0.2F);
            shaderProgram.draw();
            // The pixels are read while the framebuffer is still bound, so this must come before
            // unbind at 300.
            Bitmap result = captureBitmap(width, height);

            deleteTexture(resultTexture);
            // The read-back bitmap is re-uploaded as a texture, deleting the previous result first
            // so the handle is not lost.
            resultTexture = GlUtils.loadTexture(result);

            frameBuffer.unbind();
            frameBuffer.destroy();

            BitmapUtil.recycle(bitmap);
            BitmapUtil.recycle(result);

            // Only faceTexture, maskTexture, lutTexture and resultTexture outlive this call.
            deleteTexture(blurTexture);
        }

        // This runs on every call, including those with a null bitmap.
        renderer.setOutputSize(imageWidth, imageHeight);
    }
}
