/*
 * Evens skin tone over the face. processFace with a bitmap builds a FilterPipeline and a face mask
 * texture from the landmarks. Given a texture id, it runs the pipeline's filter chain, whose
 * finish callback stores the output in faceTexture. getEvenTexture reruns that chain with no
 * bitmap, reusing the pipeline and mask. It then blends input, faceTexture and maskTexture through
 * sizeTracker at the given strength. So the first processFace call has to carry a bitmap.
 */
package app.beauty3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.cn.R;

import app.facedetect.ThumbManager;
import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.gl.TextureRenderer;
import app.gl.filter.FaceMaskFilter;
import app.media.core.FilterPipeline;
import app.media.chain.FilterChain;

public class MergeFilter extends BaseFaceFilter {
    public Context context;
    public int viewWidth;
    public int viewHeight;

    /**
     * These hide the base class fields. They are set only from a bitmap and kept across calls that
     * pass null.
     */
    public int imageWidth;
    public int imageHeight;

    public FilterPipeline mergeEffect;

    public int maskTexture = -1;
    public FaceMaskFilter landmarkMask;
    /**
     * An IntRect built from the view size and image size, handed to the pipeline; it is not a GL
     * frame buffer.
     */
    public IntRect framebuffer;
    /**
     * A filter.MergeFilter, a separate class from this one, that does the final blend. Its output
     * size is reset to the image size on every processFace.
     */
    public filter.MergeFilter sizeTracker = new filter.MergeFilter(0);

    public MergeFilter(Context context, int viewWidth, int viewHeight) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readShader(R.raw.format_fs_merge));
        this.context = context;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public void release() {
        super.release();
        // Textures are freed only when a pipeline exists, and mergeEffect is set only after
        // processFace has received a bitmap.
        if (mergeEffect != null) {
            deleteTexture(maskTexture);
            deleteTexture(faceTexture);
            maskTexture = -1;
            faceTexture = -1;
            mergeEffect.release();
        }
        sizeTracker.release();
        final FaceMaskFilter facemask = landmarkMask;
        if (facemask != null) {
            facemask.release();
        }
    }

    @Override
    public void processFace(FaceInfoBean faceInfo, Bitmap bitmap, int textureId) {
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
        this.faceInfo = faceInfo;
        // Rebuilt for each bitmap, so it follows the current image size.
        if (framebuffer == null || bitmap != null) {
            framebuffer = new IntRect(viewWidth, viewHeight, imageWidth, imageHeight, 0);
        }
        if (bitmap != null) {
            // The inherited frameBuffer is used only for building the mask and is destroyed again
            // below.
            if (frameBuffer != null) frameBuffer.destroy();
            frameBuffer = new FrameBuffer(0);
            if (mergeEffect != null) {
                mergeEffect.release();
                // faceTexture was the released pipeline's output.
                faceTexture = -1;
            }
            mergeEffect = new FilterPipeline(context, framebuffer, bitmap);

            deleteTexture(maskTexture);
            // Loads the mask asset, padded with transparency if it is smaller than the provider
            // size.
            maskTexture = loadTexture("autobeauty/face_mask_2.png", Color.TRANSPARENT);
            if (landmarkMask != null) landmarkMask.release();
            landmarkMask = new FaceMaskFilter("beauty/landmarks_pr_mask_1.json", 300);
            //人像蒙版
            frameBuffer.bind(imageWidth, imageHeight);
            GLES20.glViewport(0, 0, imageWidth, imageHeight);
            landmarkMask.updateLandmarks(ThumbManager.toTransformBean(faceInfo.getLandmark(), imageWidth, imageHeight), false);
            landmarkMask.drawMask(maskTexture);
            Bitmap bmp = captureBitmap(imageWidth, imageHeight);
            deleteTexture(maskTexture);
            maskTexture = GlUtils.createTexture(bmp);
            BitmapUtil.recycle(bmp);

            TextureRenderer renderer = new TextureRenderer(0);
            renderer.renderTexture(GlUtils.DEFAULT_MATRIX, null, maskTexture);
            bmp = captureBitmap(imageWidth, imageHeight);
            deleteTexture(maskTexture);
            maskTexture = GlUtils.createTexture(bmp);
            BitmapUtil.recycle(bmp);
            frameBuffer.unbind();
            frameBuffer.destroy();
        }

        sizeTracker.setOutputSize(imageWidth, imageHeight);
        // A texture id of -1 skips rendering, leaving the current faceTexture.
        if (mergeEffect != null && textureId != -1) {
            GlFilter skinToneStep1 = mergeEffect.skinToneStep1;
            if (skinToneStep1 != null) {
                // The same input goes into slot 0 of both the skin tone step and the pipeline
                // base.
                skinToneStep1.setInput(0, textureId);
            }
            GlFilter whiteningFilter = mergeEffect.pipelineBase;
            if (whiteningFilter != null) {
                whiteningFilter.setInput(0, textureId);
            }
            // The callback's onFinish stores the chain output in faceTexture. getEvenTexture reads
            // faceTexture right after this method returns, so it relies on the listener having run
            // by then.
            FilterCallback callback = new FilterCallback(this, textureId);
            FilterChain chain = (FilterChain) mergeEffect.payload;
            ((GlFilter) chain.output).finishListener = callback;
            chain.render();
            mergeEffect.releaseResources();
        }
    }

    public int getEvenTexture(int textureId, float strength, FrameBuffer frameBuffer) {
        // Any exception falls back to returning the input texture unchanged.
        try {
            Log.e("testData", "getTexture: even strength " + strength);
            processFace(faceInfo, null, textureId);
            return sizeTracker.renderWithProtect(textureId, faceTexture, maskTexture, true, strength, frameBuffer);
        }catch (Exception ignored){

        }
        return textureId;
    }
}
