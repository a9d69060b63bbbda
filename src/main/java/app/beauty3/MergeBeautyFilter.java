/*
 * Builds a landmark-fitted face mask for each new source bitmap and renders a blur pipeline, built
 * from that bitmap, over the current input texture. A call with a bitmap rebuilds the frame
 * buffer, pipeline, landmark filter and mask. A call with only a texture feeds that texture to the
 * pipeline's primary and overlay filters and renders the chain. The chain's last filter reports
 * its output to a CallbackDispatcher created for this filter. release checks each member for null
 * instead of catching errors.
 */
package app.beauty3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.cn.R;

import app.media.core.BlurPipelineGroup;
import filter.MergeFilter;
import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.gl.TextureRenderer;
import app.media.chain.FilterChain;
import app.gl.filter.FaceMaskFilter;
import app.facedetect.ThumbManager;

public class MergeBeautyFilter extends BaseFaceFilter {
    public Context context;
    public MergeFilter sizeFilter = new MergeFilter(0);
    public BlurPipelineGroup maskPipeline;
    /**
     * The size of the last bitmap passed in; both stay 0 until one arrives and only set
     * sizeFilter's output size.
     */
    public int width3, height3;
    public FaceMaskFilter landmarkFilter;
    public int maskTexture = -1;
    /**
     * Built once, on the first processFace, from level, variant and the base width and height at
     * that moment, and kept afterwards.
     */
    public IntRect frameBuffer2;
    public int level,variant;
    public MergeBeautyFilter(Context context,int level,int variant) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readRawText(R.raw.format_fs_merge));
        this.context = context;
        this.level = level;
        this.variant = variant;
    }



    @Override
    public void release() {
        super.release();
        // maskPipeline exists only after a call with a bitmap, so the textures are freed only
        // then; sizeFilter and landmarkFilter are checked separately.
        if (maskPipeline != null) {
            deleteTexture(maskTexture);
            deleteTexture(faceTexture);
            maskTexture = -1;
            faceTexture = -1;
            maskPipeline.release();
        }
        if (sizeFilter!=null){
            sizeFilter.release();
        }
        if (landmarkFilter!=null){
            landmarkFilter.release();
        }
    }

    @Override
    public void processFace(FaceInfoBean faceInfoBean, Bitmap inputBitmap, int inputTexture) {
        faceInfo = faceInfoBean;
        if (inputBitmap != null) {
            width3 = inputBitmap.getWidth();
            height3 = inputBitmap.getHeight();
        }

        if (frameBuffer2 == null) {
            frameBuffer2 = new IntRect(level, variant, width, height, 0);
        }
        if (inputBitmap != null) {
            if (frameBuffer != null) {
                frameBuffer.destroy();
            }
            frameBuffer = new FrameBuffer(0);

            if (maskPipeline != null) {
                maskPipeline.release();
                // faceTexture was the released pipeline's output.
                faceTexture = -1;
            }
            // Unlike the mask, the pipeline takes the source bitmap itself.
            maskPipeline = new BlurPipelineGroup(context, frameBuffer2, inputBitmap);

            deleteTexture(maskTexture);
            // The asset mask is warped onto the landmarks by drawing it into the bound frame
            // buffer, then read back and uploaded as a new texture.
            maskTexture = loadTexture("autobeauty/face_mask_avg2_2.png", 0);
            if (landmarkFilter != null) {
                landmarkFilter.release();
            }
            landmarkFilter = new FaceMaskFilter("beauty/landmarks.json", 300);
            //landmarks图片
            frameBuffer.bind(width, height);
            GLES20.glViewport(0, 0, this.width, height);
            landmarkFilter.updateLandmarks(ThumbManager.toTransformBean(faceInfo.getLandmark(), width, height), false);
            landmarkFilter.drawMask(maskTexture);
            Bitmap bitmap = captureBitmap(this.width, height);
            deleteTexture(maskTexture);
            maskTexture = GlUtils.createTexture(bitmap);
            BitmapUtil.recycle(bitmap);
            TextureRenderer renderer = new TextureRenderer(0);
            // A second draw through the flipped matrix and a second capture leave maskTexture
            // vertically flipped relative to the first capture; each replacement deletes the
            // previous id first.
            renderer.renderTexture(GlUtils.FLIPPED_TEX_MATRIX, null, maskTexture);

            Bitmap bitmap4 = captureBitmap(width, height);
            deleteTexture(maskTexture);
            maskTexture = GlUtils.createTexture(bitmap4);
            BitmapUtil.recycle(bitmap4);
            frameBuffer.unbind();
            frameBuffer.destroy();
        }
        // Runs on every call; before any bitmap has been seen, the size is 0 by 0.
        sizeFilter.setOutputSize(width3, height3);
        if (maskPipeline != null) {
            // -1 means there is no input texture, so nothing is rendered and faceTexture keeps its
            // last value.
            if (inputTexture != -1) {
                GlFilter filter;
                filter = maskPipeline.primaryFilter;
                if (filter != null) filter.setInput(0, inputTexture);
                filter = maskPipeline.overlayFilter;
                if (filter != null) filter.setInput(0, inputTexture);

                // the chain's last filter reports the rendered texture to the listener
                CallbackDispatcher listener = new CallbackDispatcher(this);
                FilterChain chain = (FilterChain) maskPipeline.payload;
                ((GlFilter) chain.output).finishListener = listener;
                chain.render();
                // Called only after render has handed the output to the listener.
                maskPipeline.releaseResources();
            }
        }
    }

}
