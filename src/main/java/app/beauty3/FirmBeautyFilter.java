/*
 * Builds a mask from two filled regions traced around landmark points, softens it in two passes,
 * and combines the input texture with two filtered copies into fineTexture. render then draws the
 * input, the mask and fineTexture together with the fragment shader at a given strength.
 * processFace with a bitmap creates the six layer filters and the edge filter, and rebuilds the
 * mask. processFace with only a texture reruns the texture passes, which need those filters, so a
 * call with a bitmap must come first. Each pass hands its output id to a listener that stores it
 * in a texture field, and the next pass reads that field, so the passes must run in the order
 * written.
 */
package app.beauty3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.cn.R;

import app.media.filter.edge.EdgeFilter;
import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.gfx.ShaderFilter;
import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.util2.AppUtils;

public class FirmBeautyFilter extends BaseFaceFilter {

    /**
     * Fills the mask regions in solid white without antialiasing, so the mask has hard edges
     * before it is softened.
     */
    public Paint paint;
    public ShaderFilter softLayerB, toneLayerA, glowLayerB, softLayerA, toneLayerB, glowLayerA;
    public EdgeFilter warpFilter;
    public IntRect frameBuffer4;
    /**
     * Each texture field is -1 until the pass that writes it has finished; TextureReleaseListener
     * sets contourTexture and MaskTextureReleaseListener replaces maskTexture.
     */
    public int maskTexture = -1;
    public int toneTexture = -1;
    public int softTexture = -1;
    public int fineTexture = -1;
    public int glowTexture = -1;
    public int warpTexture = -1;
    public int contourTexture = -1;
    public Context context;
    /**
     * These copy the base width and height once, when the object is built.
     */
    public int inputWidth = width;
    public int inputHeight = height;

    public FirmBeautyFilter(Context context) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readRawText(R.raw.format_fs_firm));
        this.paint = new Paint();
        this.context = context;
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5f);
    }

    @Override
    public void release() {
        super.release();
        // warpFilter is set only together with the six layer filters, so a null one means none of
        // them exist. A NullPointerException is logged, and it stops the steps after it.
        if (warpFilter != null) {
            try {
                softLayerB.release(true, true, true);
                softLayerA.release(true, true, true);
                toneLayerB.release(true, true, true);
                toneLayerA.release(true, true, true);
                warpFilter.release(true, true, true);
                glowLayerB.release(true, true, true);
                glowLayerA.release(true, true, true);
                deleteTexture(maskTexture);
                deleteTexture(toneTexture);
                deleteTexture(softTexture);
                deleteTexture(glowTexture);
                deleteTexture(warpTexture);
                deleteTexture(contourTexture);
                deleteTexture(faceTexture);
                deleteTexture(fineTexture);
                maskTexture = -1;
                toneTexture = -1;
                softTexture = -1;
                faceTexture = -1;
                fineTexture = -1;
                glowTexture = -1;
                warpTexture = -1;
                contourTexture = -1;
            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e);
            }
        }
    }

    @Override
    public void processFace(FaceInfoBean faceInfoBean, Bitmap inputBitmap, int inputTexture) {
        faceInfo = faceInfoBean;
        if (frameBuffer4 == null) frameBuffer4 = new IntRect(width, height, width, height, 0);
        if (inputBitmap != null) {
            // The filters are built again for each bitmap and reused by every later call that
            // passes only a texture.
            softLayerA = new ShaderFilter(context, frameBuffer4, 4);
            softLayerB = new ShaderFilter(context, frameBuffer4, 2);
            toneLayerA = new ShaderFilter(context, frameBuffer4, 4);
            toneLayerB = new ShaderFilter(context, frameBuffer4, 2);
            glowLayerA = new ShaderFilter(context, frameBuffer4, 4);
            glowLayerB = new ShaderFilter(context, frameBuffer4, 2);
            warpFilter = new EdgeFilter(context, frameBuffer4, 0);

            int[] actualLandmark = faceInfo.getFaceInfos();
            float angle = faceInfo.getAngle();

            // Without landmarks the mask keeps its previous value, possibly -1, and the glow
            // passes do not run.
            if (actualLandmark != null) {
                // The mask is drawn white on a black bitmap the size of the base width and height.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas1 = CanvasUtil.createCanvas(bitmap, Color.BLACK);

                Path path = new Path();

                int[] temp = actualLandmark.clone();
                float radian = (float) (angle * Math.PI / 180.0);
                int[] landmark = new int[temp.length];
                System.arraycopy(temp, 0, landmark, 0, temp.length);

                for (int i = 0; i < actualLandmark.length; i++) {
                    landmark[i] = (int) (actualLandmark[i] / 1.0f);
                }

                PointF point50 = getPoint(landmark, 50);
                PointF point58 = getPoint(landmark, 58);
                PointF point5 = getPoint(landmark, 5);
                PointF point2 = getPoint(landmark, 2);
                PointF point3 = getPoint(landmark, 3);

                // point lies one third of the way from point58 toward point5: for point58 (100,
                // 200) and point5 (160, 260) it is (120, 220). point23, the midpoint of points 2
                // and 3, is the control point of the closing curve.
                PointF point = new PointF((point5.x - point58.x) / 3.0F + point58.x,
                        (point5.y - point58.y) / 3.0F + point58.y);
                PointF point23 = new PointF((point2.x + point3.x) / 2,
                        (point2.y + point3.y) / 2);

                // The region runs from 50 to 58 to that third point, then curves back to 50, which
                // gives a closed shape to fill.
                path.moveTo(point50.x, point50.y);
                path.lineTo(point58.x, point58.y);
                path.lineTo(point.x, point.y);
                path.quadTo(point23.x, point23.y, point50.x, point50.y);

                PointF point66 = getPoint(landmark, 66);
                float dis = AppUtils.pointsDistance(point58, point66);

                // The shift is 0.4 of the distance from point 58 to point 66, split along the face
                // angle, with the y part scaled by 1.2. At angle 0 with distance 50, the shift is
                // 20, the offset is (20, 0), and the translate below moves the shape by (-20, 0).
                float shift = dis * 0.4f;
                float offset1x = (float) Math.cos(radian) * shift * 1f;
                float offset1y = (float) Math.sin(radian) * shift * 1.2f;

                Matrix matrix1 = new Matrix();
                matrix1.postTranslate(-offset1x, -offset1y);
                path.transform(matrix1);

                canvas1.drawPath(path, paint);
                // Cleared so the second region starts from an empty path.
                path.reset();

                int[] temp1 = actualLandmark.clone();
                int[] landmark1 = new int[temp1.length];
                System.arraycopy(temp1, 0, landmark1, 0, temp1.length);
                for (int i1 = 0; i1 < actualLandmark.length; i1++) {
                    landmark1[i1] = (int) (landmark1[i1] / 1.0f);
                }
                PointF point53 = getPoint(landmark1, 53);
                PointF point62 = getPoint(landmark1, 62);
                PointF point7 = getPoint(landmark1, 7);
                PointF point9 = getPoint(landmark1, 9);
                PointF point10 = getPoint(landmark1, 10);

                // The second region is built the same way from points 53, 62, 7, 9 and 10, with
                // point1 one third of the way from 62 toward 7 and point91 the midpoint of 9 and
                // 10.
                PointF point1 = new PointF((point7.x - point62.x) / 3.0F + point62.x,
                        (point7.y - point62.y) / 3.0F + point62.y);
                PointF point91 = new PointF((point9.x + point10.x) / 2,
                        (point9.y + point10.y) / 2);

                path.moveTo(point53.x, point53.y);
                path.lineTo(point62.x, point62.y);
                path.lineTo(point1.x, point1.y);
                path.quadTo(point91.x, point91.y, point53.x, point53.y);

                PointF point68 = getPoint(landmark1, 68);
                float dis1 = AppUtils.pointsDistance(point62, point68);
                float shift2 = dis1 * 0.4f;
                // Here both parts are scaled by 1.2, and x is added rather than subtracted: at
                // angle 0 with distance 50, the shift is 20 and this shape moves by (24, 0).
                float offset2x = (float) Math.cos(radian) * shift2 * 1.2f;
                float offset2y = (float) Math.sin(radian) * shift2 * 1.2f;
                Matrix matrix2 = new Matrix();
                matrix2.postTranslate(offset2x, -offset2y);
                path.transform(matrix2);
                canvas1.drawPath(path, paint);

                PointF point21 = getPoint(actualLandmark, 21);
                PointF point38 = getPoint(actualLandmark, 38);
                // The distance between points 21 and 38 sets the glow strengths, so the softening
                // scales with face size; for spanA 200 the strengths are 2 and 5.
                float spanA = AppUtils.pointsDistance(point21, point38);
                deleteTexture(maskTexture);
                maskTexture = GlUtils.createTexture(bitmap);
                glowLayerB.setStrength(spanA / 100f);
                glowLayerB.setInput(0, maskTexture);
                glowLayerB.finishListener = new TextureReleaseListener(this);
                // glowLayerB must finish first, because its listener writes contourTexture, which
                // glowLayerA reads next.
                glowLayerB.render();//创建contourTexture

                glowLayerA.setStrength(spanA / 40f);
                glowLayerA.setInput(0, contourTexture);
                // The listener deletes the raw drawn mask unless the same id comes back, so
                // maskTexture ends as the twice-softened mask.
                glowLayerA.finishListener = new MaskTextureReleaseListener(this);
                glowLayerA.render();//创建maskTexture

                // In this class the glow filters serve only the mask, so they are released once
                // maskTexture is set; the drawn bitmap is recycled after its upload.
                glowLayerB.release(true, true, true);
                glowLayerA.release(true, false, false);
                BitmapUtil.recycle(bitmap);
            }
        }
        // When there is no input texture, only the mask work above is done.
        if (inputTexture == -1) return;
        // First chain: softLayerB and then softLayerA, each at strength 0.6, turn the input into
        // toneTexture by way of softTexture.
        softLayerB.setStrength(0.6f);
        softLayerB.setInput(0, inputTexture);
        softLayerB.finishListener = new GlFilter.FinishListener() {

            @Override
            public void onFinish(int newTextureId) {
                FirmBeautyFilter.this.softTexture = newTextureId;
            }

        };
        softLayerB.render();

        softLayerA.setStrength(0.6f);
        // Reads softTexture, which is set only when softLayerB's listener has run.
        softLayerA.setInput(0, softTexture);
        softLayerA.finishListener = new GlFilter.FinishListener() {

            @Override
            public void onFinish(int newTextureId) {
                FirmBeautyFilter.this.toneTexture = newTextureId;
            }

        };
        softLayerA.render();

        // The same 21-to-38 distance, recomputed from the current faceInfo; for 120, both tone
        // layers get strength 2.
        float spanC = AppUtils.pointsDistance(getPoint(faceInfo.getFaceInfos(), 21), getPoint(faceInfo.getFaceInfos(), 38));
        toneLayerB.setStrength(spanC / 60f);
        // Second chain: toneLayerB and then toneLayerA run on the input and write glowTexture,
        // then warpTexture.
        toneLayerB.setInput(0, inputTexture);
        toneLayerB.finishListener = new GlFilter.FinishListener() {

            @Override
            public void onFinish(int newTextureId) {
                FirmBeautyFilter.this.glowTexture = newTextureId;
            }

        };
        toneLayerB.render();

        toneLayerA.setStrength(spanC / 60f);
        toneLayerA.setInput(0, glowTexture);
        toneLayerA.finishListener = new GlFilter.FinishListener() {

            @Override
            public void onFinish(int newTextureId) {
                FirmBeautyFilter.this.warpTexture = newTextureId;
            }

        };
        toneLayerA.render();

        // The edge filter combines the input with the outputs of both chains; its listener deletes
        // the previous fineTexture only when a different id arrives.
        warpFilter.setInputWithRecycle(0, inputTexture, true);
        warpFilter.setInput(1, toneTexture);
        warpFilter.setInput(2, warpTexture);//合成fineTexture
        warpFilter.finishListener = new GlFilter.FinishListener() {

            @Override
            public void onFinish(int newTextureId) {
                if (newTextureId != FirmBeautyFilter.this.fineTexture)
                    FirmBeautyFilter.this.deleteTexture(FirmBeautyFilter.this.fineTexture);
                FirmBeautyFilter.this.fineTexture = newTextureId;
            }

        };
        warpFilter.render();
        // Runs after render, once fineTexture has been stored by the listener.
        warpFilter.release(false, false, false);
        softLayerB.release(false, true, false);
        softLayerA.release(true, false, false);
        toneLayerB.release(false, true, false);
        toneLayerA.release(true, false, false);
    }

    /**
     * Reruns the texture passes for textureId so fineTexture matches this input, then draws with
     * the mask into the given frame buffer and returns that buffer's texture. Texture units 0, 1
     * and 2 carry the input, the mask and fineTexture, and intensity is sent as the float uniform
     * strength. On any exception the method returns textureId, so the caller gets its own input
     * back.
     */
    public int render(int textureId, float intensity, FrameBuffer frameBuffer) {
        int mRetTexture = textureId;
        try {
            processFace(faceInfo, null, textureId);

            frameBuffer.bind(width, height);
            GLES20.glViewport(0, 0, width, height);
            useProgram();

            bindTexture("inputImageTexture", textureId, 0);
            bindTexture("maskTexture", maskTexture, 1);
            bindTexture("fineTexture", fineTexture, 2);
            setUniform("strength", "1f", intensity);

            drawQuad();

            // The buffer is unbound before its texture is read as the result.
            frameBuffer.unbind();
            mRetTexture = frameBuffer.getTexture();
        } catch (Exception e) {
        }

        return mRetTexture;
    }
}
