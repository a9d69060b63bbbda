/*
 * Smooths skin by running a blur and tone chain over the input texture, weighted by a face mask
 * that a mesh pipeline fits to the detected landmarks. A processFace call with a bitmap rebuilds
 * the chain and the mesh pipeline, then renders the mask asset through the mesh into
 * smoothTexture. A call with only a texture sets the chain's radii from the face rectangle and
 * renders the chain into texture. The radii grow with the face's share of the frame, so a larger
 * face gets a wider blur.
 */
package app.beauty3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.cn.R;

import app.media.core.ShapeAdjustFilter;
import app.media.core.SkinFilterPipeline;
import filter.MergeFilter;
import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.gl.GlUtils;
import app.media.chain.FilterChain;

public class SmoothBeautyFilter extends BaseFaceFilter {
    public Context context;
    /**
     * The size of the last bitmap passed in, 0 until one arrives; it sizes frameBuffer5 and
     * sizeFilter.
     */
    public int width5,height5;
    public IntRect frameBuffer5;
    public int level,variant;

    public SkinFilterPipeline landmarkPipeline;

    public MergeFilter sizeFilter = new MergeFilter(1);
    public ShapeAdjustFilter filter;
    /**
     * smoothTexture holds the mesh-fitted mask and texture holds the chain's last output; both are
     * -1 until produced.
     */
    public int smoothTexture = -1;
    public int texture = -1;

    public SmoothBeautyFilter(Context context, int level, int variant) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readRawText(R.raw.format_fs_smooth));
        this.context = context;
        this.level = level;
        this.variant = variant;
    }


    @Override
    public void release() {
        super.release();
        // filter is set only on a call with a bitmap, together with landmarkPipeline, so a null
        // filter means there is nothing else to free. A NullPointerException is logged, and it
        // stops the steps after it.
        if (this.filter != null) {
            try {
                filter.release();
                if (filter.maskFilter != null) {
                    filter.maskFilter.release(true, true, true);
                    filter.leftBlur.release(true, true, true);
                    filter.rightBlur.release(true, true, true);
                    filter.midBlur.release(true, true, true);
                    filter.toneFilter.release(true, true, true);
                }
                filter = null;
                landmarkPipeline.release();
                deleteTexture(smoothTexture);
                deleteTexture(texture);
                smoothTexture = -1;
                texture = -1;
            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e);
            }
        }
    }

    @Override
    public void processFace(FaceInfoBean faceInfoBean, Bitmap inputBitmap, int inputTexture) {
        faceInfo = faceInfoBean;
        if (inputBitmap != null) {
            this.width5 = inputBitmap.getWidth();
            this.height5 = inputBitmap.getHeight();
        }
        // Rebuilt for each bitmap, so it follows the current image size.
        if (frameBuffer5 == null || inputBitmap != null)
            frameBuffer5 = new IntRect(level,variant, width5, height5, 0);
        if (inputBitmap != null) {
            if (this.filter != null) {
                // The chain's release frees every sub-filter's program and frame buffer. Their
                // input textures are left alone: one is the caller's texture.
                filter.release();
                // texture was the released chain's output.
                texture = -1;
            }
            if (landmarkPipeline != null) {
                landmarkPipeline.release();
                // smoothTexture was the released mesh pipeline's output.
                smoothTexture = -1;
            }
            this.filter = new ShapeAdjustFilter(this.context, frameBuffer5,null);
            landmarkPipeline = new SkinFilterPipeline(context, frameBuffer5, inputBitmap);
            // The mesh is built from the landmarks, the face rectangle and the angle, at the base
            // width and height.
            landmarkPipeline.buildMesh(faceInfoBean.getLandmark(), width, height, faceInfoBean.getRectF(), faceInfoBean.getAngle());
            Bitmap bitmapMask = BitmapUtil.loadAssetBitmap("autobeauty/face_mask_avg2_3.png");
            // The listener keeps the fitted mask in smoothTexture and deletes the previous id
            // unless the same id comes back; the asset bitmap is recycled after the render.
            landmarkPipeline.render(bitmapMask, new GlFilter.FinishListener() {

                @Override
                public void onFinish(int newTextureId) {
                    if (newTextureId != SmoothBeautyFilter.this.smoothTexture)
                        SmoothBeautyFilter.this.deleteTexture(SmoothBeautyFilter.this.smoothTexture);
                    SmoothBeautyFilter.this.smoothTexture = newTextureId;
                }

            });
            BitmapUtil.recycle(bitmapMask);
        }
        if (this.filter != null) {
            if (inputTexture != -1) {
                // Fixed factors set on every call; they enter the radius formulas below.
                this.filter.scaleX2 = 6.0f;
                this.filter.scaleZ = 0.3f;
                // leftBlur, maskFilter and toneFilter all read the input texture at slot 0.
                this.filter.leftBlur.setInputWithRecycle(0, inputTexture, true);
                this.filter.maskFilter.setInputWithRecycle(0, inputTexture, true);
                this.filter.toneFilter.setInputWithRecycle(0, inputTexture, true);
                // smoothTexture is -1 if no mask has been produced yet.
                this.filter.maskId = this.smoothTexture;
                float frameWidth = (float) this.width;
                float frameHeight = (float) this.height;
                RectF rectF = faceInfoBean.getRectF();
                faceInfoBean.getAngle();
                // The face rectangle's share of the frame: a 540 by 720 face in a 1080 by 1440
                // frame gives 0.5 and 0.5.
                this.filter.scaleX = rectF.width() / frameWidth;
                this.filter.scaleY = rectF.height() / frameHeight;
                GlFilter.FinishListener listener = new GlFilter.FinishListener() {

                    @Override
                    public void onFinish(int newTextureId) {
                        if (newTextureId != SmoothBeautyFilter.this.texture)
                            SmoothBeautyFilter.this.deleteTexture(SmoothBeautyFilter.this.texture);
                        SmoothBeautyFilter.this.texture = newTextureId;
                    }

                };
                float scale2 = Math.max(1.0f, this.filter.scaleX2);
                IntRect frameSize = this.filter.frameSize;
                // baseRadius is min(frameSize.bottom times scaleX, frameSize.right times scaleY)
                // times max(1, scaleX2), divided by 1080 and floored at 1. With bottom 1080, right
                // 1440 and both scales 0.5, that is min(540, 720) = 540, times 6 over 1080, giving
                // 3.0.
                this.filter.baseRadius = Math.max(1.0f, (Math.min(((float) frameSize.bottom) * this.filter.scaleX, ((float) frameSize.right) * this.filter.scaleY) * scale2) / 1080.0f);
                float limitedScale2 = Math.max(1.0f, this.filter.scaleX2 * this.filter.scaleZ);
                // This uses scaleX2 times scaleZ, which is 1.8, so the same face gives 540 times
                // 1.8 over 1080 = 0.9, raised to the floor of 1.0.
                this.filter.edgeRadius = Math.max(1.0f, (Math.min(((float) frameSize.bottom) * this.filter.scaleX, ((float) frameSize.right) * this.filter.scaleY) * limitedScale2) / 1080.0f);
                this.filter.maskFilter.offset = 0.0f;
                this.filter.maskFilter.radius = this.filter.baseRadius;

                // leftBlur is offset horizontally by baseRadius; rightBlur is offset vertically
                // and midBlur horizontally, each by baseRadius times scaleY2.
                this.filter.leftBlur.setHorizontalOffset(this.filter.baseRadius);
                this.filter.leftBlur.setVerticalOffset(0.0f);
                this.filter.rightBlur.setHorizontalOffset(0.0f);
                this.filter.rightBlur.setVerticalOffset(this.filter.baseRadius * this.filter.scaleY2);
                this.filter.midBlur.setHorizontalOffset(this.filter.baseRadius * this.filter.scaleY2);
                this.filter.midBlur.setVerticalOffset(0.0f);
                // Only a positive id is bound as the mask input, so the -1 left when no mask
                // exists is never passed on; OpenGL texture names are positive.
                if (this.filter.maskId > 0)
                    this.filter.toneFilter.setInputWithRecycle(2, this.filter.maskId, true);
                // toneFilter copies edgeRadius and the chain's strength and intensity on every
                // call, so a changed chain value takes effect at the next render.
                this.filter.toneFilter.radius = this.filter.edgeRadius;
                this.filter.toneFilter.strength = this.filter.strength;
                this.filter.toneFilter.intensity = this.filter.intensity;
                // the chain's last filter reports the rendered texture to the listener
                FilterChain chain = (FilterChain) this.filter.payload;
                ((GlFilter) chain.output).finishListener = listener;
                chain.render();
                this.filter.releaseResources();
            }
        }
        // Set on every call; before any bitmap it is 0 by 0.
        this.sizeFilter.setOutputSize(this.width5, this.height5);

    }

}
