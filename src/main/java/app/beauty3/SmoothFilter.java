/*
 * Builds a smoothed face in one processFace call through three effect chains. A TeethWhitenFilter
 * chain warps the bitmap, and its output is read back as maskBitmap. A SkinFilterPipeline maps an
 * average face mask asset onto the landmarks, giving maskTexture and avgMaskBitmap.
 * FaceMorph.spot2 combines the bitmap with both, and an EyeEnlargeFilter chain renders that result
 * into spotTexture. That output is read back and uploaded as resultTexture; the effects are
 * released and the intermediate bitmaps and textures freed. The bitmap is dereferenced at the end,
 * so it must not be null.
 */
package app.beauty3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.welnolix.perfectme.util.FaceMorph;
import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.gl.TextureRenderer;
import app.media.core.EyeEnlargeFilter;
import app.media.core.SkinFilterPipeline;
import app.media.core.TeethWhitenFilter;
import app.media.chain.FilterChain;

public class SmoothFilter extends BaseFaceFilter {

    public Context context;
    public int viewWidth;
    public int viewHeight;

    public TeethWhitenFilter warpEffect;
    public Bitmap maskBitmap;

    public EyeEnlargeFilter spotEffect;

    public filter.MergeFilter sizeTracker = new filter.MergeFilter(1);
    public Bitmap avgMaskBitmap;

    public SkinFilterPipeline maskEffect;

    /**
     * Texture ids hold -1 when unset, which deleteTexture skips.
     */
    public int maskTexture = -1;
    public int spotTexture = -1;
    public int resultTexture = -1;
    public IntRect outputRect;
    public TextureRenderer textureRenderer;


    public SmoothFilter(Context context, int viewWidth, int viewHeight) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readShader(R.raw.format_fs_smooth));
        this.context = context;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public void release() {
        super.release();
        // All releases and deletions sit behind the maskEffect check. A NullPointerException among
        // them is logged, not thrown.
        try {
            if (maskEffect != null) {
                maskEffect.release();
                maskEffect = null;

                warpEffect.release();
                warpEffect = null;

                spotEffect.release();
                spotEffect = null;

                textureRenderer.release();

                deleteTexture(maskTexture);
                deleteTexture(resultTexture);
                deleteTexture(spotTexture);
                spotTexture = -1;
                maskTexture = -1;
                resultTexture = -1;
            }
        } catch (NullPointerException e) {
            Log.e("BaseAutoBeautyFilter", "release: " + e);
        }
    }

    @Override
    public void processFace(FaceInfoBean faceInfo, Bitmap bitmap, int textureId) {
        this.faceInfo = faceInfo;
        // Rebuilt on each call from the view size and the filter's width and height, and shared by
        // all three effects.
        outputRect = new IntRect(viewWidth, viewHeight, width, height, 0);

        warpEffect = new TeethWhitenFilter(context, outputRect, bitmap);
        RectF inputRect = faceInfo.getRectF();
        int imageWidth = width;
        int imageHeight = height;
        float angle = faceInfo.getAngle();
        warpEffect.buildMesh(faceInfo.getLandmark(), imageWidth, imageHeight, inputRect, angle);

        TeethWhitenFilter warp = warpEffect;
        // Keeps the latest warp output in resultTexture, deleting an older, different texture
        // first.
        GlFilter.FinishListener listener = new GlFilter.FinishListener() {
            @Override
            public void onFinish(int textureId) {
                if (textureId != resultTexture) {
                    deleteTexture(resultTexture);
                }
                resultTexture = textureId;
            }
        };
        IntRect frameClip = warp.frameSize;
        // baseRadius is max(1, min(bottom*scaleX, right*scaleY) / 1080). A minimum of 2160 gives
        // 2, so teeth strength is 10 and gum strength 16. Anything under 1080 clamps to 1, giving
        // 5 and 8.
        float minSize = Math.min(frameClip.bottom * warp.scaleX, frameClip.right * warp.scaleY);
        warp.baseRadius = Math.max(1f, minSize / 1080);
        warp.toothA.setStrength(5f * warp.baseRadius);
        warp.toothB.setStrength(5f * warp.baseRadius);
        warp.gumA.setStrength(8f * warp.baseRadius);
        warp.gumB.setStrength(8f * warp.baseRadius);
        FilterChain warpChain = (FilterChain) warp.payload;
        ((GlFilter) warpChain.output).finishListener = listener;
        warpChain.render();

        // Destroys the previous buffer and renderer before making new ones, so earlier calls leave
        // nothing behind.
        if (frameBuffer != null) frameBuffer.destroy();
        if (textureRenderer != null) textureRenderer.release();
        frameBuffer = new FrameBuffer(0);
        frameBuffer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        textureRenderer = new TextureRenderer(0);
        // Draws the warp result off screen and reads it back as maskBitmap, which spot2 needs.
        textureRenderer.renderTexture(null, null, resultTexture);
        maskBitmap = captureBitmap(width,height);
        frameBuffer.unbind();
        frameBuffer.destroy();

        maskEffect = new SkinFilterPipeline(context, outputRect, bitmap);
        RectF inputRect2 = faceInfo.getRectF();
        int imageWidth2 = width;
        int imageHeight2 = height;
        float angle2 = faceInfo.getAngle();
        maskEffect.buildMesh(faceInfo.getLandmark(), imageWidth2, imageHeight2, inputRect2, angle2);
        // Captures avgMaskBitmap inside the finish callback, at the moment the pipeline reports
        // its output texture.
        maskEffect.render(BitmapUtil.decodeAsset("autobeauty/face_mask_avg2_3.png"), new GlFilter.FinishListener() {
            @Override
            public void onFinish(int textureId) {
                maskTexture = textureId;
                avgMaskBitmap = captureBitmap(width,height);
            }
        });
        // spot2 needs both maskBitmap and avgMaskBitmap, so both stages above must have finished.
        Bitmap spot2 = FaceMorph.spot2(bitmap, maskBitmap, avgMaskBitmap);
        spotEffect = new EyeEnlargeFilter(context, outputRect, bitmap);

        EyeEnlargeFilter spotf = spotEffect;
        int imageWidth3 = width;
        int imageHeight3 = height;
        RectF inputRect3 = faceInfo.getRectF();
        float angle3 = faceInfo.getAngle();
        // Scale is face rect size over image size: a 540-pixel-wide face in a 1080-wide image
        // gives 0.5.
        spotf.scaleX = inputRect3.width() / (float) imageWidth3;
        spotf.scaleY = inputRect3.height() / (float) imageHeight3;

        spotEffect.maskId = maskTexture;
        GlFilter.FinishListener listener3 = new GlFilter.FinishListener() {
            @Override
            public void onFinish(int textureId) {
                spotTexture = textureId;
            }
        };
        IntRect frameClip2 = spotEffect.frameSize;
        float minSize2 = Math.min(frameClip2.bottom * spotEffect.scaleX, frameClip2.right * spotEffect.scaleY);
        // baseRadius is 2.76 * min / 2980. A minimum of 2980 gives 2.76, so the eye and brow
        // strengths are 13.8 and the lip strength is 2*1.3*2.76 = 7.176.
        spotEffect.baseRadius = 2.76f * (minSize2 / 2980);
        spotEffect.eyeScaleA.setStrength(5f * spotEffect.baseRadius);
        spotEffect.eyeScaleB.setStrength(5f * spotEffect.baseRadius);
        spotEffect.leftEyeA.setStrength(5f * spotEffect.baseRadius);
        spotEffect.leftEyeB.setStrength(5f * spotEffect.baseRadius);
        spotEffect.rightEyeA.setStrength(5f * spotEffect.baseRadius);
        spotEffect.rightEyeB.setStrength(5f * spotEffect.baseRadius);
        spotEffect.browA.setStrength(5f * spotEffect.baseRadius);
        spotEffect.browB.setStrength(5f * spotEffect.baseRadius);
        spotEffect.lipA.setStrength(2f * (1.3f * spotEffect.baseRadius));
        spotEffect.lipB.setStrength(2f * (1.3f * spotEffect.baseRadius));
        // The nose filter gets spot2 as input 0. It gets the mask as input 1 only when the
        // callback above has set an id greater than 0.
        spotEffect.noseFilter.strength = 5f;
        spotEffect.noseFilter.setInput(0, spot2);
        if (spotEffect.maskId > 0) {
            spotEffect.noseFilter.setInput(1, spotEffect.maskId);
        }
        FilterChain spotChain = (FilterChain) spotEffect.payload;
        ((GlFilter) spotChain.output).finishListener = listener3;
        spotChain.render();

        // Reads back the eye chain output so it can be uploaded as a standalone texture that
        // survives the effect releases.
        frameBuffer = new FrameBuffer(0);
        frameBuffer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        TextureRenderer textureRenderer = new TextureRenderer(0);
        textureRenderer.renderTexture(null, null, spotTexture);
        textureRenderer.release();
        Bitmap renderBitmap = captureBitmap(width, height);
        frameBuffer.unbind();
        frameBuffer.destroy();
        // The warp output held in resultTexture belongs to warpEffect and is freed by its release
        // below.
        resultTexture = GlUtils.createTexture(renderBitmap);

        warpEffect.release();
        spotEffect.release();
        maskEffect.release();

        BitmapUtil.recycle(renderBitmap);
        BitmapUtil.recycle(spot2);
        BitmapUtil.recycle(avgMaskBitmap);
        BitmapUtil.recycle(maskBitmap);

        sizeTracker.setOutputSize(bitmap.getWidth(), bitmap.getHeight());
        // Only resultTexture survives the call; mask and spot textures are deleted and reset to
        // -1.
        deleteTexture(maskTexture);
        deleteTexture(spotTexture);
        maskTexture = -1;
        spotTexture = -1;
    }
}
