/*
 * Builds one of three GPU beauty setups from an integer type and renders face-masked retouching
 * passes over frames. beautify runs the matte chain, which is a skin mask, two box blurs and a
 * four-texture wrinkle shader. brightenLips runs separable blurs at full and reduced size into a
 * sharpen-blur pass. Both then draw the face mask through lipFilter and blend the original frame
 * with the processed one using the MixFilter in pipelineHelper. setRenderTarget and setLipFilter
 * must run before either draw method, since both read renderTarget and cast lipFilter to
 * FaceMaskFilter; release frees the GL programs and the mask texture that belong to the type.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import classfile.Drawer;

import app.asset.AssetLoader;
import app.beauty.filter.FaceMaskFilter;
import app.beauty.filter.GlFilter;
import app.beauty.filter.MixFilter;
import app.beauty.filter.SkinSmoothFilter;
import app.beauty.filter.SkinToneFilter;
import app.beauty.filter.WrinkleFilter;
import app.blur.BlurFilter;
import app.bokeh.BokehPipeline;
import app.filter.shader.ColorMaskFilter;
import app.gl3.FilterChain;
import app.gl3.GaussianBlurPass;
import gl.Frame;
import gl.TexturePool;
import app.pass.BokehPass;
import gl.GlUtil;
import render.filter.GlBufferUtil;

/**
 * type decides what pipeline, pipelineHelper and lipFilter hold. Type 1 gives a
 * GaussianBlurPass, a FilterChain and a BokehPipeline. Type 2 gives a SkinFilterGroup and a
 * MixFilter. Any other value gives a MattePipeline and a MixFilter. Each method casts to the kind it
 * expects, so a call under the wrong type throws ClassCastException. Only types 0, 1 and 2 match
 * what release and setVertices assume.
 */
public class FaceBeautifyFilter {
    /**
     * Fixed at construction; the constructor, release, setRenderTarget and setVertices all branch
     * on it.
     */
    public final int type;
    /**
     * Under type 1 the constructor stores a BokehPipeline here, while beautify and brightenLips
     * cast it to FaceMaskFilter, so setLipFilter must supply one before those run.
     */
    public Object lipFilter;
    /**
     * Holds the main filter object for the type and is cast back to its concrete class at every
     * use.
     */
    public final Object pipeline;
    /**
     * A MixFilter for types other than 1, used to blend the original and processed frames through
     * the mask; a FilterChain for type 1.
     */
    public final Object pipelineHelper;
    /**
     * GL texture id of the face_mask_6 asset, drawn through lipFilter as the blend mask. Type 1
     * and the default branch preset -1; type 2 does not, so a failed load there leaves 0.
     */
    public int maskTexture;

    /**
     * Pool that mask and output frames come from; set by setRenderTarget and required by beautify
     * and brightenLips.
     */
    public TexturePool renderTarget;

    // type 1 构建散景管线，其余类型加载人脸蒙版
    public FaceBeautifyFilter(int type) {
        this.type = type;
        switch (this.type) {
            case 1: {
                // Type 1 loads no mask asset, so -1 marks the texture as absent.
                maskTexture = -1;
                BokehPipeline bokehPipeline = new BokehPipeline();
                lipFilter = bokehPipeline;
                // Each bokeh sub-filter may be null, so only present ones get a focus depth of
                // 1.0; the two result filters take the value as a field rather than through a
                // setter.
                if (bokehPipeline.interRealFilter != null) {
                    bokehPipeline.interRealFilter.setFocusDepth(1.0f);
                }
                if (bokehPipeline.interReal2Filter != null) {
                    bokehPipeline.interReal2Filter.setFocusDepth(1.0f);
                }
                if (bokehPipeline.imageInterFilter != null) {
                    bokehPipeline.imageInterFilter.setFocusDepth(1.0f);
                }
                if (bokehPipeline.image2InterFilter != null) {
                    bokehPipeline.image2InterFilter.setFocusDepth(1.0f);
                }
                if (bokehPipeline.complexResultFilter != null) {
                    bokehPipeline.complexResultFilter.focusDepth = 1.0f;
                }
                if (bokehPipeline.complex2ResultFilter != null) {
                    bokehPipeline.complex2ResultFilter.focusDepth = 1.0f;
                }
                // The vertical pass links to the horizontal one through nextPass, forming the
                // two-step separable blur that release frees as one object.
                GaussianBlurPass blurPass=new GaussianBlurPass("z_gaussian_v.glsl");
                blurPass.nextPass=new GaussianBlurPass("z_gaussian_h.glsl");
                // The pass array is created only when GaussianBlurPass has not already set one.
                if (blurPass.passes == null) {
                    Drawer[] gaussianHS=new Drawer[2];
                    blurPass.passes = gaussianHS;
                    gaussianHS[0] =new Drawer(1);
                    gaussianHS[1] =new Drawer(1);
                }
                // release casts pipeline back to GaussianBlurPass and pipelineHelper back to
                // FilterChain for this type.
                pipeline = blurPass;
                pipelineHelper = new FilterChain();
                break;
            }
            case 2: {
                pipeline = new SkinFilterGroup();
                pipelineHelper = new MixFilter(0);
                // The bitmap is uploaded as a GL texture and recycled straight after; if the asset
                // fails to load, no texture is created.
                Bitmap bmp = AssetLoader.INSTANCE.loadBitmap("shader/texture/face_mask_6.png");
                if (bmp != null) {
                    maskTexture = GlUtil.loadTexture(bmp);
                    //释放内存
                    bmp.recycle();
                }
                break;
            }
            default: {
                // Preset to -1 so a failed asset load leaves a value that is not a real texture
                // id.
                maskTexture = -1;
                pipeline = new MattePipeline();
                pipelineHelper = new MixFilter(0); //自定义混合滤镜
                Bitmap bmp = AssetLoader.INSTANCE.loadBitmap("shader/texture/face_mask_6.png");
                if (bmp != null) {
                    maskTexture = GlUtil.loadTexture(bmp);
                    //释放内存
                    bmp.recycle();
                }
                break;
            }
        }
    }

    /**
     * Works only with a MattePipeline pipeline, meaning any type other than 1 and 2. setRenderTarget must
     * have run with type 0 so that pipeline.texturePool holds the pool. The caller owns the returned
     * frame.
     */
    public Frame beautify(Frame frame, int width, int height, float mixAlpha, float exScale) {
        MattePipeline pipeline = (MattePipeline) this.pipeline;
        // Mask and blur passes run at width and height divided by blurScale*2, so 1080x1920
        // becomes 270x480, a sixteenth of the pixels.
        int blurScale=2;
        // Each box blur reads the previous result, so smMask is the skin mask blurred once and
        // skin is it blurred twice; the wrinkle shader samples all three.
        Frame skinMask = pipeline.drawSkinMask(frame, width / (blurScale*2), height / (blurScale*2));
        Frame smMask = pipeline.drawBoxBlur(skinMask, width / (blurScale*2), height / (blurScale*2));
        Frame skin = pipeline.drawBoxBlur(smMask, width / (blurScale*2), height / (blurScale*2));
        // Drawn into the pool held by the MattePipeline, which setRenderTarget sets only for type
        // 0.
        Frame m = ((TexturePool) pipeline.texturePool).obtain(width, height);
        ((TexturePool) pipeline.texturePool).bind(m);
        GlFilter filterRecyled = (WrinkleFilter) pipeline.matteFilter;
        int mainTextureId = frame.textureId;
        int skinMaskTextureId = skinMask.textureId;
        int SMTextureId = smMask.textureId;
        int SkinTextureId = skin.textureId;

        WrinkleFilter wrinkleFilter = (WrinkleFilter) filterRecyled;
        // The program is made current first, since GL uniform calls apply to the current program.
        GLES20.glUseProgram(wrinkleFilter.programId);
        // Texture units 0 to 3 carry the frame, the skin mask and its once- and twice-blurred
        // versions, matched to the shader's four sampler names.
        wrinkleFilter.bindTexture("inputImageTexture", mainTextureId, 0);
        wrinkleFilter.bindTexture("inputImageTexture2", skinMaskTextureId, 1);
        wrinkleFilter.bindTexture("inputImageTexture3", SMTextureId, 2);
        wrinkleFilter.bindTexture("inputImageTexture4", SkinTextureId, 3);
        // mixAlpha sets the matte strength and exScale the highlight strength inside the shader;
        // the final blend below uses a fixed weight of 1.0.
        wrinkleFilter.setUniform("matteIntensity", "1f", mixAlpha);
        wrinkleFilter.setUniform("highlightIntensity", "1f", exScale);
        wrinkleFilter.draw();
        ((TexturePool) pipeline.texturePool).unbind();

        // The quarter-size intermediates are read only by the wrinkle draw, so they go back to the
        // pool right after it.
        skinMask.release();
        smMask.release();
        skin.release();
        // The face mask is drawn through lipFilter into a full-size frame from the loaded
        // maskTexture with identity texture coordinates.
        Frame Mv = renderTarget.obtain(width, height);
        int maskTex = -1;
        renderTarget.bind(Mv);
        FaceMaskFilter lipFilterL = (FaceMaskFilter) lipFilter;
        lipFilterL.drawMask(maskTexture, GlUtil.IDENTITY_TEXCOORDS);
        maskTex = Mv.textureId;
        renderTarget.unbind();

        //最终输出frame
        Frame resFrame = renderTarget.obtain(width, height);
        renderTarget.bind(resFrame);
        MixFilter composite = (MixFilter) pipelineHelper;
        // Passes the original, the matte result and the drawn mask to the mixer at weight 1.0; m
        // and Mv are released only after this draw has read them.
        composite.drawMix(frame.textureId, m.textureId, maskTex, 1.0f, false);
        renderTarget.unbind();

        //回收蒙版纹理
        Mv.release();
        //回收处理后纹理
        m.release();
        return resFrame;

    }

    /**
     * Works only for type 2, whose pipeline is a SkinFilterGroup; renderTarget and a
     * FaceMaskFilter in lipFilter must be set first, and the caller releases the returned frame.
     */
    public Frame brightenLips(Frame frame, int width, int height, RectF rect, float mixAlpha) {
        SkinFilterGroup pipeline = (SkinFilterGroup) this.pipeline;
        // The group draws from the same pool as this class; it is reassigned on every call.
        pipeline.framePool = renderTarget;
        // alpha and radius are reset on every call, so values set on the group elsewhere do not
        // survive.
        pipeline.alpha = 6.0f;
        pipeline.radius = 0.3f;

        // 计算锐化和模糊设置
        float alpha = Math.max(1.f, pipeline.alpha);
        // With alpha 6 and radius 0.3, coreRadius = max(1, 1.8) = 1.8, while alpha stays 6.
        float coreRadius = Math.max(1.f, pipeline.alpha * pipeline.radius);


        // 根据帅选区 加强的度数
        float w = (rect.width() / width) * height;
        // w scales the rect's width fraction by the frame height, and h scales its height fraction
        // by the width. For a 540x540 rect on 1080x1920, w = 0.5*1920 = 960 and h = 0.28125*1080 =
        // 303.75, so faceMin = 303.75.
        float h = (rect.height() / height) * width;
        float faceMin = Math.min(w, h);

        // 先绘制到原始大小的临时纹理，然后再绘制到缩小的纹理
        float lipStep = Math.max(1f, alpha * faceMin / 1080f);
        // Both steps are scaled against a 1080 reference and floored at 1. Continuing the example,
        // lipStep = 6*303.75/1080 = 1.6875 and coreStep = max(1, 0.50625) = 1.
        float coreStep = Math.max(1f, coreRadius * faceMin / 1080f);
        int maskWidth = width;
        int maskHeight = height;
        // The reduced passes shrink only when lipStep exceeds 1.01; with 1.6875 the reduced size
        // becomes 640x1137 after truncation.
        if (lipStep > 1.01f) {
            maskHeight = (int) (maskHeight / lipStep);
            maskWidth = (int) (maskWidth / lipStep);
        }

        // Full-size separable detail pass: vertical into full1, then horizontal into full2. full1
        // is freed at once, while full2 feeds the hue, lut and sharpen-blur stages.
        Frame full1 = pipeline.framePool.obtain(width, height);
        Frame full2 = pipeline.framePool.obtain(width, height);
        pipeline.framePool.bind(full1);
        pipeline.detailFilter.drawWithBlurOffset(frame.textureId, 0, 1f / height);
        pipeline.framePool.unbind();
        pipeline.framePool.bind(full2);
        pipeline.detailFilter.drawWithBlurOffset(full1.textureId, 1f / width, 0);
        pipeline.framePool.unbind();
        full1.release();

        // The hue pass samples the full-size full2 into the smaller reduce1, so it downsamples
        // with a vertical offset of one reduced texel.
        Frame reduce1 = pipeline.framePool.obtain(maskWidth, maskHeight);
        Frame reduce2 = pipeline.framePool.obtain(maskWidth, maskHeight);
        pipeline.framePool.bind(reduce1);
        pipeline.hueFilter.drawWithBlurOffset(full2.textureId, 0, 1f / maskHeight);
        pipeline.framePool.unbind();
        pipeline.framePool.bind(reduce2);
        // The lut pass combines full2 with reduce1 at a horizontal offset of one reduced texel and
        // writes reduce2.
        GLES20.glUseProgram(pipeline.lutFilter.programId);
        pipeline.lutFilter.bindTexture("inputImageTexture", full2.textureId, 0);
        pipeline.lutFilter.bindTexture("inputImageTexture2", reduce1.textureId, 1);
        pipeline.lutFilter.setUniform("texBlurWidthOffset", "1f", 1f / maskWidth);
        pipeline.lutFilter.setUniform("texBlurHeightOffset", "1f", 0.0f);
        pipeline.lutFilter.draw();
        pipeline.framePool.unbind();
        reduce1.release();


        Frame reduce3 = pipeline.framePool.obtain(maskWidth, maskHeight);
        Frame reduce4 = pipeline.framePool.obtain(maskWidth, maskHeight);
        pipeline.framePool.bind(reduce3);
        // overlayFilter runs vertically and then horizontally at reduced size; only reduce4
        // survives this block.
        pipeline.overlayFilter.drawBlur(reduce2.textureId, 0, 1f / maskHeight);
        pipeline.framePool.unbind();
        pipeline.framePool.bind(reduce4);
        pipeline.overlayFilter.drawBlur(reduce3.textureId, 1f / maskWidth, 0);
        pipeline.framePool.unbind();
        reduce3.release();
        reduce2.release();

        // The sharpen-blur pass combines the full-size full2 with the reduced reduce4 into a
        // full-size colorFrame; its strengths are stored on the filter, then uploaded directly by
        // uniform location.
        Frame colorFrame = pipeline.framePool.obtain(width, height);
        pipeline.framePool.bind(colorFrame);
        pipeline.sharpenBlurFilter.sharpenStrength = 0.3f;
        pipeline.sharpenBlurFilter.blurStrength = 1.0f;
        GLES20.glUseProgram(pipeline.sharpenBlurFilter.programId);
        pipeline.sharpenBlurFilter.bindTexture("inputImageTexture", full2.textureId, 0);
        pipeline.sharpenBlurFilter.bindTexture("inputImageTexture2", reduce4.textureId, 1);
        // Offsets are coreStep texels, so with coreStep 1 on 1080x1920 they are 1/1080 and 1/1920.
        GLES20.glUniform1f(pipeline.sharpenBlurFilter.widthOffsetLocation, coreStep / width);
        GLES20.glUniform1f(pipeline.sharpenBlurFilter.heightOffsetLocation, coreStep / height);
        GLES20.glUniform1f(pipeline.sharpenBlurFilter.sharpenLocation, pipeline.sharpenBlurFilter.sharpenStrength);
        GLES20.glUniform1f(pipeline.sharpenBlurFilter.blurAlphaLocation, pipeline.sharpenBlurFilter.blurStrength);
        pipeline.sharpenBlurFilter.draw();
        pipeline.framePool.unbind();
        // full2 and reduce4 are freed only after their last reader, the sharpen-blur draw.
        full2.release();
        reduce4.release();

        //维护一个蒙版纹理
        Frame mouthMask = renderTarget.obtain(width, height);
        // This local shadows the field: the mask is drawn from this.maskTexture, and the local
        // then takes the id of the drawn mask frame.
        int maskTexture = -1;
        renderTarget.bind(mouthMask);
        FaceMaskFilter lipFilterL = (FaceMaskFilter) lipFilter;
        lipFilterL.drawMask(this.maskTexture, GlUtil.IDENTITY_TEXCOORDS);
        maskTexture = mouthMask.textureId;
        renderTarget.unbind();

        //最终输出frame
        Frame resFrame = renderTarget.obtain(width, height);
        renderTarget.bind(resFrame);
        MixFilter composite = (MixFilter) pipelineHelper;
        // Unlike beautify, the blend weight here is the caller's mixAlpha.
        composite.drawMix(frame.textureId, colorFrame.textureId, maskTexture, mixAlpha, false);
        renderTarget.unbind();

        //回收处理后的纹理
        colorFrame.release();
        //回收蒙版纹理
        mouthMask.release();
        return resFrame;
    }

    /**
     * Each branch stores the argument the same way; under type 1 it replaces the BokehPipeline the
     * constructor placed in lipFilter.
     */
    public void setLipFilter(FaceMaskFilter lipFilter) {

        switch (this.type) {
            case 1: {
                this.lipFilter = lipFilter;
                break;
            }
            case 2: {
                this.lipFilter = lipFilter;
                break;
            }
            default: {
                this.lipFilter = lipFilter;
                break;
            }
        }
    }

    /**
     * Frees the GL resources for the type; call it once drawing is done, on the thread that holds
     * the GL context.
     */
    public void release() {

        switch (this.type) {
            case 0: {

                // Type 0 releases all seven MattePipeline filters, the mixer in pipelineHelper and
                // the mask texture.
                MattePipeline pipeline = (MattePipeline) this.pipeline;
                ((BlurFilter) pipeline.verticalBlurFilter).release();
                ((ColorMaskFilter) pipeline.skinMaskFilter).release();
                ((BlurFilter) pipeline.horizontalBlurFilter).release();
                ((SkinSmoothFilter) pipeline.skinSmoothFilter).release();
                ((SkinToneFilter) pipeline.skinToneFilter).release();
                ((MixFilter) pipeline.mixFilter).release();
                ((WrinkleFilter) pipeline.matteFilter).release();
                ((MixFilter) pipelineHelper).release();
                GlUtil.deleteTexture(maskTexture);
                break;
            }
            case 1: {
                // For type 1 the bokeh pipeline lives in lipFilter, not in pipeline.
                BokehPipeline bio = (BokehPipeline) lipFilter;
                // Each program is deleted and its field nulled, so a second release skips it.
                if(bio.gammaFilter!=null){
                    bio.gammaFilter.deleteProgram();
                    bio.gammaFilter=null;
                }
                if(bio.componentAddFilter!=null){
                    bio.componentAddFilter.deleteProgram();
                    bio.componentAddFilter=null;
                }
                if(bio.interRealFilter!=null){
                    bio.interRealFilter.deleteProgram();
                    bio.interRealFilter=null;
                }
                if(bio.interReal2Filter!=null){
                    bio.interReal2Filter.deleteProgram();
                    bio.interReal2Filter=null;
                }
                if(bio.imageInterFilter!=null){
                    bio.imageInterFilter.deleteProgram();
                    bio.imageInterFilter=null;
                }
                if(bio.image2InterFilter!=null){
                    bio.image2InterFilter.deleteProgram();
                    bio.image2InterFilter=null;
                }
                if(bio.complexResultFilter!=null){
                    bio.complexResultFilter.deleteProgram();
                    bio.complexResultFilter=null;
                }
                if(bio.complex2ResultFilter!=null){
                    bio.complex2ResultFilter.deleteProgram();
                    bio.complex2ResultFilter=null;
                }
                if(bio.resultBlendFilter!=null){
                    bio.resultBlendFilter.deleteProgram();
                    bio.resultBlendFilter=null;
                }
                // The bokeh passes are released and the array dropped in the same way.
                if (bio.passes != null) {
                    for (BokehPass pass : bio.passes) {
                        pass.release();
                    }
                    bio.passes = null;
                }
                ((GaussianBlurPass) pipeline).release();
                ((FilterChain) pipelineHelper).release();

                break;
            }
            default: {
                // Type 2 lands here; its five filters, the mixer and the mask texture are
                // released.
                SkinFilterGroup sl = (SkinFilterGroup) pipeline;
                sl.hueFilter.release();
                sl.lutFilter.release();
                sl.overlayFilter.release();
                sl.detailFilter.release();
                sl.sharpenBlurFilter.release();
                ((MixFilter) pipelineHelper).release();
                GlBufferUtil.deleteTexture(maskTexture);
                break;
            }
        }
    }

    public void setRenderTarget(TexturePool renderTarget) {
        // Every type keeps the pool in renderTarget; only type 0 also hands it to the
        // MattePipeline, which beautify draws through.
        switch (this.type) {
            case 1: {

                this.renderTarget = renderTarget;
                break;
            }
            case 0: {

                this.renderTarget = renderTarget;
                ((MattePipeline) this.pipeline).texturePool = renderTarget;
                break;
            }
            default: {
                this.renderTarget = renderTarget;
                break;
            }
        }
    }

    /**
     * Type 1 falls into default and would cast its GaussianBlurPass to SkinFilterGroup. Call
     * this only for types 0 and 2.
     */
    public void setVertices(float[] vertexCoords, float[] texCoords) {
        switch (this.type) {
            // Type 0 passes the coordinates to all seven MattePipeline filters.
            case 0: {
                MattePipeline pipeline = (MattePipeline) this.pipeline;
                ((BlurFilter) pipeline.verticalBlurFilter).setCoordinates(vertexCoords, texCoords);
                ((ColorMaskFilter) pipeline.skinMaskFilter).setCoordinates(vertexCoords, texCoords);
                ((BlurFilter) pipeline.horizontalBlurFilter).setCoordinates(vertexCoords, texCoords);
                ((SkinSmoothFilter) pipeline.skinSmoothFilter).setCoordinates(vertexCoords, texCoords);
                ((SkinToneFilter) pipeline.skinToneFilter).setCoordinates(vertexCoords, texCoords);
                ((MixFilter) pipeline.mixFilter).setCoordinates(vertexCoords, texCoords);
                ((WrinkleFilter) pipeline.matteFilter).setCoordinates(vertexCoords, texCoords);
                break;
            }
            // Pushes the same coordinates to all five SkinFilterGroup filters.
            default: {
                SkinFilterGroup pipeline = (SkinFilterGroup) this.pipeline;
                pipeline.hueFilter.setCoordinates(vertexCoords, texCoords);
                pipeline.lutFilter.setCoordinates(vertexCoords, texCoords);
                pipeline.overlayFilter.setCoordinates(vertexCoords, texCoords);
                pipeline.detailFilter.setCoordinates(vertexCoords, texCoords);
                pipeline.sharpenBlurFilter.setCoordinates(vertexCoords, texCoords);
                break;
            }
        }
    }


    /**
     * Output width is always 320 and the height keeps the input aspect, truncated: 1080x1920 gives
     * a ratio of 0.5625 and 320x568. With a positive width, a height of 0 makes the ratio infinite
     * and the result height 0.
     */
    public int[] computeSize(int width, int height) {
        int max = 320;
        float ratio = (float) width / (float) height;
        int w = max;
        int h = (int) (w / ratio);
        return new int[]{w, h};
    }


}
