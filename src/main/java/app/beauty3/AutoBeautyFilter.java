/*
 * Builds a face-shaped mask texture for each new source bitmap and runs a blur filter chain over
 * the current input texture, keeping the chain's result in faceTexture. A processFace call with a
 * bitmap rebuilds the frame buffer, pipeline, landmark filter and mask. A call with only a texture
 * reuses them and renders the chain again. The mask captures and the chain render issue OpenGL ES
 * calls, so these methods must run on the thread whose GL context is current. release frees the
 * pipeline, its filters and the two textures.
 */
package app.beauty3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.cn.R;

import app.media.core.BlurPipelineLiteGroup;
import filter.MergeFilter;
import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.gl.TextureRenderer;
import app.media.chain.FilterChain;
import app.gl.filter.FaceMaskFilter;
import app.facedetect.ThumbManager;

public class AutoBeautyFilter extends BaseFaceFilter {
    public Context context;
    public MergeFilter sizeFilter = new MergeFilter(0);
    public BlurPipelineLiteGroup pipeline;
    /**
     * width4 and height4 hold the size of the last bitmap passed in, 0 until one arrives, and only
     * feed sizeFilter's output size; maskTexture is -1 while no mask has been uploaded.
     */
    public int width4, height4, maskTexture = -1;
    public FaceMaskFilter landmarkFilter;
    /**
     * Created once, on the first processFace, from level, variant and the base width and height at
     * that moment; later calls keep it even if the size changes.
     */
    public IntRect frameBuffer3;
    public int level,variant;

    public AutoBeautyFilter(Context context,int level, int variant) {
        // The vertex shader maps each position by vertexMatrix and each texture coordinate by
        // textureMatrix; the fragment shader is read from a raw resource.
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readRawText(R.raw.format_fs_merge));
        this.context = context;
        this.level = level;
        this.variant = variant;
    }

    @Override
    public void release() {
        super.release();
        // Everything below exists only after a processFace call with a bitmap, so a null pipeline
        // means there is nothing more to free. A NullPointerException from a missing member is
        // logged, and the steps before it have already run.
        if (pipeline != null) {
            try {
                deleteTexture(maskTexture);
                deleteTexture(faceTexture);
                maskTexture = -1;
                faceTexture = -1;
                pipeline.release();
                sizeFilter.release();
                landmarkFilter.release();
            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e);
            }
        }
    }



    @Override
    public void processFace(FaceInfoBean faceInfoBean, Bitmap inputBitmap, int inputTexture) {
        if (inputBitmap != null) {
            this.width4 = inputBitmap.getWidth();
            this.height4 = inputBitmap.getHeight();
        }
        faceInfo = faceInfoBean;
        if (frameBuffer3 == null){
            frameBuffer3 = new IntRect(level, variant, width, height, 0);
        }
        if (inputBitmap != null) {
            // Each new bitmap discards the frame buffer, pipeline, mask and landmark filter so
            // that all of them are rebuilt for it.
            if (frameBuffer != null) {
                frameBuffer.destroy();
            }
            frameBuffer = new FrameBuffer(0);

            if (pipeline != null) {
                pipeline.release();
                // faceTexture was the released pipeline's output.
                faceTexture = -1;
            }
            pipeline = new BlurPipelineLiteGroup(context, frameBuffer3,null);

            deleteTexture(maskTexture);
            // The asset mask is loaded only to be warped onto the detected landmarks; this texture
            // is replaced twice below.
            maskTexture = loadTexture("autobeauty/face_mask_avg2_2.png", 0);
            if (landmarkFilter != null) {
                landmarkFilter.release();
            }
            landmarkFilter = new FaceMaskFilter("beauty/landmarks.json", 300);

            // The mask must be drawn into the bound frame buffer at width by height so that
            // captureBitmap can read it back.
            frameBuffer.bind(width, height);
            //landmarks图片
            GLES20.glViewport(0, 0, this.width, height);
            landmarkFilter.updateLandmarks(ThumbManager.toTransformBean(faceInfo.getLandmark(), width, height), false);
            landmarkFilter.drawMask(maskTexture);
            Bitmap bitmap = captureBitmap(this.width, height);
            // The previous id is deleted before each replacement, so each capture leaves exactly
            // one mask texture.
            deleteTexture(maskTexture);
            maskTexture = GlUtils.createTexture(bitmap);
            BitmapUtil.recycle(bitmap);
            TextureRenderer renderer = new TextureRenderer(0);
            // Drawing the mask again through the flipped texture matrix and capturing a second
            // time leaves maskTexture vertically flipped relative to the first capture.
            renderer.renderTexture(GlUtils.FLIPPED_TEX_MATRIX, null, maskTexture);

            Bitmap bitmap4 = captureBitmap(width, height);
            deleteTexture(maskTexture);
            maskTexture = GlUtils.createTexture(bitmap4);
            BitmapUtil.recycle(bitmap4);

            frameBuffer.unbind();
            frameBuffer.destroy();
        }

        // Runs on every call; before any bitmap has been seen, the size is 0 by 0.
        sizeFilter.setOutputSize(this.width4, this.height4);
        if (pipeline != null) {
            // -1 means there is no input texture; nothing is rendered and faceTexture keeps its
            // last value.
            if (inputTexture != -1) {
                GlFilter filter = pipeline.primaryFilter;
                if (filter != null) filter.setInput(0, inputTexture);
                filter = pipeline.overlayFilter;
                if (filter != null) filter.setInput(0, inputTexture);
                GlFilter.FinishListener listener = new GlFilter.FinishListener() {

                    @Override
                    public void onFinish(int newTextureId) {
                        // The chain may return the same id as last time; deleting it then would
                        // free the texture being stored, so only a different old id is deleted.
                        if (newTextureId != AutoBeautyFilter.this.faceTexture)
                            AutoBeautyFilter.this.deleteTexture(AutoBeautyFilter.this.faceTexture);
                        AutoBeautyFilter.this.faceTexture = newTextureId;
                    }

                };
                // the chain's last filter reports the rendered texture to the listener
                FilterChain chain = (FilterChain) pipeline.payload;
                ((GlFilter) chain.output).finishListener = listener;
                chain.render();
                // Called only after render, once the listener has stored the output id in
                // faceTexture.
                pipeline.releaseResources();
            }
        }
    }
}
