/*
 * Applies per-face retouching and whole-frame tone adjustments to one video frame as a render
 * pass. apply reads the edit settings active at durationUs from SegmentPool. For each face whose
 * landmarks copyFrameData can extract, it builds a padded face box and a face mesh, runs the
 * enabled retouch stages in a fixed order (teeth, eye bags, nasolabial, eye brighten, lips,
 * smoothing, skin texture, matte/highlight), and blends the result over the frame. After the face
 * loop it averages the skin and tuning intensities to drive the skin tone renderer and a colour,
 * brightness and saturation chain. Frames are reference counted: each stage releases the frame it
 * consumed once its output exists, and the sub-filters share one texture pool and one mask filter.
 */
package app.beauty2;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import androidx.annotation.CallSuper;

import app.beauty4.EyeBagRemover;
import app.beauty4.EyeBrightenFilter;
import app.beauty4.FaceBeautifyFilter;
import app.beauty4.LipBrightenFilter;
import app.beauty4.NasolabialFilter;
import app.beauty4.SkinRenderer;
import app.beauty4.SkinSmoothFilter;
import app.beauty4.TeethWhitenFilter;
import app.beauty.filter.FaceMaskFilter;
import app.face.ShowFaceProgram;
import app.color.BrightnessFilter;
import app.color.ColorHueFilter;
import app.face.FaceDataUtil;
import app.facedetect.ContextHolder;
import app.gl3.FilterChain;
import app.gl4.GlUtil;
import app.texture.ReadTexture;
import app.render.pass.BaseRenderer;
import app.render.pass.RenderTarget;
import gl.Frame;
import gl.TexturePool;
import app.util2.AppUtils;
import com.prilaren.prettyo.model.video.BeautyEditInfo;
import com.prilaren.prettyo.model.video.SegmentPool;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BeautyFilter extends BaseFrameDrawer {

    /**
     * The constructor creates none of these filter fields. apply dereferences whichever ones the
     * current edit settings enable, so those have to be assigned first.
     */
    public ShowFaceProgram blendFilter;
    public FaceBeautifyFilter matteFilter;
    /**
     * Mask filter that receives each face's mesh and is then handed to the teeth, eye bag,
     * nasolabial, lip, smoothing, skin texture and matte stages. release frees it only when the
     * renderer's passesByKey maps it to this pass.
     */
    public FaceMaskFilter faceData;
    public TeethWhitenFilter teethFilter;
    public EyeBagRemover eyeBagFilter;
    public ColorHueFilter saturationFilter;
    public FilterChain quad;
    public BrightnessFilter colorFilter;
    public BrightnessFilter brightnessFilter;
    /**
     * Supplies every intermediate frame obtained in apply and the render target each sub-filter
     * draws into.
     */
    public TexturePool texturePool;
    public SkinRenderer toneFilter;
    public FaceBeautifyFilter smoothFilter;
    public NasolabialFilter nasolabialFilter;
    public LipBrightenFilter lipsFilter;
    public EyeBrightenFilter eyesBrightenFilter;
    public SkinSmoothFilter skinTextureFilter;
    /**
     * When false, apply returns the input frame with one extra retain and does no drawing.
     */
    public boolean enabled;
    /**
     * Refilled in place by SegmentPool on each apply with the settings for the current time; each
     * entry targets one face through targetIndex.
     */
    public final List<BeautyEditInfo> beautyEditInfos = new ArrayList<>(5);

    public BeautyFilter(RenderTarget renderer) {
        super(renderer);
    }

    @Override
    public Frame apply(Frame frame, int texWidth, int texHeight) {
        if (!this.enabled) {
            // Returned frames are released by whoever receives them, so a pass-through still has
            // to add a reference.
            frame.retain();
            return frame;
        }
        Frame tmpFrame;
        float[] points;

        // Uses this pass's durationUs, which the group sets through setTimestamp; with no settings
        // the frame passes through unchanged.
        SegmentPool.getInstance().getBeautyEditInfo(this.beautyEditInfos, this.durationUs);
        if (this.beautyEditInfos.isEmpty()) {
            frame.retain();
            return frame;
        }

        // Landmark data for the same time. A null array or a first value below 1 skips the face
        // loop, leaving only the tone and colour stages.
        points = this.getFrame(this.durationUs);
        // This retain is balanced by the release after the face loop; the retain in whichever
        // branch runs becomes the reference owned by tmpFrame.
        frame.retain();
        if (points == null || points[0] < 1.0f) {
            frame.retain();
            tmpFrame = frame;
        } else {
            // face points available
            frame.retain();
            tmpFrame = frame;
            // rects receives one face box as left, top, right, bottom and pointArr the 212
            // landmark values; both arrays are reused for every face.
            float[] rects = new float[4];
            float[] pointArr = new float[212];
            for (BeautyEditInfo beautyInfo : this.beautyEditInfos) {
                // Skips this setting when copyFrameData finds no data for its targetIndex.
                if (!this.copyFrameData(points, beautyInfo.targetIndex, pointArr, rects))
                    continue;

                float faceLeft = rects[0];
                float faceTop = rects[1];
                float faceRight = rects[2];
                float faceBottom = rects[3];
                RectF faceRect = new RectF(faceLeft, faceTop, faceRight, faceBottom);

                // make a larger rect
                float factor = 0.12f;
                // Moves the top toward the bottom by 12% of the height, capped at 1. For top -0.5
                // and bottom 0.5 the height is 1, so the top becomes -0.38.
                float deltaH = Math.abs(faceRect.height()) * factor;
                float bottom = Math.min(faceRect.top + deltaH, 1.0f);
                faceRect.top = bottom;

                // generate points by faceRect
                factor = 0.15F;
                // Pads the shifted box into the region the stages work on: 15% of the width on
                // each side, 42% of the height above and 25% below, each clamped to [-1, 1]. With
                // the box above (height now 0.88), the top becomes -0.38 - 0.3696 = -0.7496 and
                // the bottom 0.5 + 0.22 = 0.72.
                deltaH = Math.max(-1.0F, faceRect.left - factor * faceRect.width());
                float deltaW = Math.max(-1.0F, faceRect.top - 0.42F * faceRect.height());
                // bottomLeft holds the padded left and top, topRight the padded right and bottom.
                PointF bottomLeft = new PointF(deltaH, deltaW);

                float t1 = Math.min(1.0F, factor * faceRect.width() + faceRect.right);
                deltaW = Math.min(1.0F, 0.25F * faceRect.height() + faceRect.bottom);
                PointF topRight = new PointF(t1, deltaW);
                float[] texturePoints = new float[8];
                // Corners in the order (right, top), (left, top), (right, bottom), (left, bottom).
                // This four-vertex layout is what every sub-filter receives through setCoordinates
                // or setVertices.
                texturePoints[0] = topRight.x;
                texturePoints[1] = bottomLeft.y;
                texturePoints[2] = bottomLeft.x;
                texturePoints[3] = texturePoints[1];
                texturePoints[4] = texturePoints[0];
                texturePoints[5] = topRight.y;
                texturePoints[6] = texturePoints[2];
                texturePoints[7] = topRight.y;
                float[] mCubeVertexCoords = new float[8];

                // map from [-1, 1] to [0, 1]
                for (int i = 0; i < 8; ++i) {
                    // Example: -1 becomes 0 and 0.5 becomes 0.75, giving the same region in 0..1
                    // texture space.
                    mCubeVertexCoords[i] = (texturePoints[i] + 1.0F) / 2.0F;
                }
                // face mesh for the mask filter
                FaceDataUtil.FaceData faceData = FaceDataUtil.create(pointArr, rects, texWidth, texHeight);
                // The mesh is set before any stage runs because each mask-based stage below uses
                // this.faceData.
                this.faceData.setMaskVertexCoords(faceData.vertexCoords);
                this.faceData.setMaskTexCoords(faceData.texCoords);
                this.faceData.setIndices(faceData.indices);

                Frame result;
                // Extra reference so that result can start as tmpFrame. Later stages release their
                // input after producing a new frame, and that release must not drop the reference
                // tmpFrame itself holds.
                tmpFrame.retain();
                // Runs only when the filter finds the teeth visible in this face; the intensity is
                // scaled by 0.8, so 0.5 becomes 0.4.
                if (beautyInfo.teethIntensity > 0.0F && this.teethFilter.isTeethVisible(rects, pointArr)) {
                    this.teethFilter.whitenFilter.setCoordinates(texturePoints, mCubeVertexCoords);
                    this.teethFilter.maskFilter = this.faceData;
                    this.teethFilter.framePool = this.texturePool;
                    result = this.teethFilter.apply(tmpFrame, texWidth, texHeight, 0.8f * beautyInfo.teethIntensity);
                    // The teeth output replaced tmpFrame as result, so the extra reference taken
                    // above is given back here.
                    tmpFrame.release();
                } else {
                    result = tmpFrame;
                }
                if (beautyInfo.eyebagIntensity > 0.0F) {
                    this.eyeBagFilter.blurFilter.setCoordinates(texturePoints, mCubeVertexCoords);
                    this.eyeBagFilter.alphaFilter.setCoordinates(texturePoints, mCubeVertexCoords);
                    this.eyeBagFilter.shiftFilter.setCoordinates(texturePoints, mCubeVertexCoords);
                    this.eyeBagFilter.program = this.faceData;
                    this.eyeBagFilter.framePool = this.texturePool;
                    // The eye bag remover gets half the size of the shifted, unpadded box.
                    float halfWidth = Math.abs(faceRect.width()) * 0.5F;
                    float halfHeight = Math.abs(faceRect.height()) * 0.5F;
                    Frame eyeBagResult = this.eyeBagFilter.removeEyeBags(result, texWidth, texHeight, beautyInfo.eyebagIntensity, pointArr, new float[]{halfWidth, halfHeight});
                    result.release();
                    result = eyeBagResult;
                }

                if (beautyInfo.nasolabialIntensity > 0.0F) {
                    this.nasolabialFilter.setCoordinates(texturePoints, mCubeVertexCoords);
                    this.nasolabialFilter.maskFilter = this.faceData;
                    this.nasolabialFilter.framePool = this.texturePool;
                    Frame nasolabialResult = this.nasolabialFilter.applyMask(result, texWidth, texHeight, beautyInfo.nasolabialIntensity);
                    result.release();
                    result = nasolabialResult;
                }

                if (beautyInfo.eyesBrightenIntensity > 0.0F) {
                    this.eyesBrightenFilter.setCoordinates(texturePoints, mCubeVertexCoords);
                    this.eyesBrightenFilter.framePool = this.texturePool;
                    float eyesBrightenFilterAdjust = beautyInfo.eyesBrightenIntensity;
                    // Landmarks 74 and 77 serve as the two eye centres, stored as (x, y) pairs in
                    // maskRectBuffer.
                    PointF eyeLeftLeft = this.eyesBrightenFilter.getFacePoint(pointArr, 74);
                    float[] pointF = this.eyesBrightenFilter.maskRectBuffer;
                    pointF[0] = eyeLeftLeft.x;
                    pointF[1] = eyeLeftLeft.y;
                    pointF[1] = pointF[1];
                    PointF eyeLeftRight = this.eyesBrightenFilter.getFacePoint(pointArr, 77);
                    pointF = this.eyesBrightenFilter.maskRectBuffer;
                    pointF[2] = eyeLeftRight.x;
                    pointF[3] = eyeLeftRight.y;
                    pointF[3] = pointF[3];
                    // Each radius is 0.9 times the distance from a centre to its neighbouring
                    // landmark (73 or 76). factor and deltaW are reused here to hold those
                    // distances.
                    factor = ContextHolder.distance(this.eyesBrightenFilter.getFacePoint(pointArr, 74), this.eyesBrightenFilter.getFacePoint(pointArr, 73));
                    deltaW = ContextHolder.distance(this.eyesBrightenFilter.getFacePoint(pointArr, 77), this.eyesBrightenFilter.getFacePoint(pointArr, 76));
                    pointF = this.eyesBrightenFilter.sizeBuffer;
                    pointF[0] = factor * 0.9F;
                    pointF[1] = deltaW * 0.9F;
                    // First pass: draws the eye mask into maskFrame with the paramHelper program
                    // over a full-screen quad, passing the frame size, the two centres and the two
                    // radii as uniforms.
                    Frame maskFrame = this.eyesBrightenFilter.framePool.obtain(texWidth, texHeight);
                    this.eyesBrightenFilter.framePool.bindFrame(maskFrame);
                    ReadTexture eyesParam = this.eyesBrightenFilter.paramHelper;
                    float[] maskRect = this.eyesBrightenFilter.maskRectBuffer;
                    float[] sizeBuffer = this.eyesBrightenFilter.sizeBuffer;
                    Objects.requireNonNull(eyesParam);

                    // draw the eye mask
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glUseProgram(eyesParam.programId);
                    float[] identity = GlUtil.identityMatrix;
                    GLES20.glUniformMatrix4fv(eyesParam.vertexMatrixLocation, 1, false, identity, 0);
                    GLES20.glUniformMatrix4fv(eyesParam.textureMatrixLocation, 1, false, identity, 0);
                    GLES20.glEnableVertexAttribArray(eyesParam.positionLocation);
                    GLES20.glVertexAttribPointer(eyesParam.positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.vertexBuffer);
                    GLES20.glEnableVertexAttribArray(eyesParam.texCoordLocation);
                    GLES20.glVertexAttribPointer(eyesParam.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.textureBuffer);
                    ((Buffer) eyesParam.resolutionBuffer).clear();
                    eyesParam.resolutionBuffer.put(new float[]{(float) texWidth, (float) texHeight});
                    ((Buffer) eyesParam.resolutionBuffer).position(0);
                    GLES20.glUniform2fv(eyesParam.resolutionLocation, 1, eyesParam.resolutionBuffer);
                    ((Buffer) eyesParam.centerBuffer).clear();
                    eyesParam.centerBuffer.put(maskRect);
                    ((Buffer) eyesParam.centerBuffer).position(0);
                    // maskRect holds four floats, so two vec2 centres are uploaded; sizeBuffer
                    // gives one radius per centre.
                    GLES20.glUniform2fv(eyesParam.centerLocation, maskRect.length / 2, eyesParam.centerBuffer);
                    GLES20.glUniform1fv(eyesParam.radiusLocation, sizeBuffer.length, sizeBuffer, 0);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    GLES20.glDisableVertexAttribArray(eyesParam.positionLocation);
                    GLES20.glDisableVertexAttribArray(eyesParam.texCoordLocation);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    GLES20.glUseProgram(0);
                    // Errors are only logged and the pass continues either way.
                    int glGetError = GLES20.glGetError();
                    if (glGetError != GLES20.GL_NO_ERROR) {
                        android.util.Log.e(ReadTexture.class.getSimpleName(), "error code=" + glGetError);
                    }

                    this.eyesBrightenFilter.framePool.unbindFrame();
                    // Second pass: samples the current result on unit 0 and the eye mask on unit
                    // 1, and writes the brightened image into a new pooled frame.
                    Frame eyesLightenTexture = this.eyesBrightenFilter.framePool.obtain(texWidth, texHeight);
                    this.eyesBrightenFilter.framePool.bindFrame(eyesLightenTexture);
                    int inputTextureId = result.textureId;
                    int maskTextureId = maskFrame.textureId;
                    GLES20.glUseProgram(this.eyesBrightenFilter.programId);
                    this.eyesBrightenFilter.bindTexture("inputImageTexture", inputTextureId, 0);
                    this.eyesBrightenFilter.bindTexture("inputImageTexture2", maskTextureId, 1);
                    this.eyesBrightenFilter.setUniform("width", "1f", (float) texWidth);
                    this.eyesBrightenFilter.setUniform("height", "1f", (float) texHeight);
                    this.eyesBrightenFilter.setUniform("radius1", "1f", sizeBuffer[0]);
                    this.eyesBrightenFilter.setUniform("radius2", "1f", sizeBuffer[1]);
                    this.eyesBrightenFilter.setUniform("brighten", "1f", eyesBrightenFilterAdjust);
                    // center1 and center2 are copied from maskRectBuffer so that they match the
                    // centres used to draw the mask.
                    this.eyesBrightenFilter.pointBuffer[0] = this.eyesBrightenFilter.maskRectBuffer[0];
                    this.eyesBrightenFilter.pointBuffer[1] = this.eyesBrightenFilter.maskRectBuffer[1];
                    this.eyesBrightenFilter.offsetBuffer[0] = this.eyesBrightenFilter.maskRectBuffer[2];
                    this.eyesBrightenFilter.offsetBuffer[1] = this.eyesBrightenFilter.maskRectBuffer[3];
                    this.eyesBrightenFilter.setUniform("center1", "2f", this.eyesBrightenFilter.pointBuffer);
                    this.eyesBrightenFilter.setUniform("center2", "2f", this.eyesBrightenFilter.offsetBuffer);
                    this.eyesBrightenFilter.draw();
                    this.eyesBrightenFilter.framePool.unbindFrame();
                    Objects.requireNonNull(this.eyesBrightenFilter.framePool.boundFramebuffer);
                    // The mask is needed only for the second pass, so it goes back now together
                    // with the previous result.
                    maskFrame.release();
                    result.release();
                    result = eyesLightenTexture;
                }

                if (beautyInfo.lipsBrightenIntensity > 0.0F) {
                    this.lipsFilter.compositeFilter.setCoordinates(texturePoints, mCubeVertexCoords);
                    this.lipsFilter.maskFilter = this.faceData;
                    this.lipsFilter.renderTarget = this.texturePool;
                    Frame lipsResult = this.lipsFilter.brighten(result, texWidth, texHeight, beautyInfo.lipsBrightenIntensity);
                    result.release();
                    result = lipsResult;
                }

                if (beautyInfo.smoothIntensity > 0.0F) {
                    this.smoothFilter.setVertices(texturePoints, mCubeVertexCoords);
                    this.smoothFilter.setLipFilter(this.faceData);
                    this.smoothFilter.setRenderTarget(this.texturePool);
                    // Smoothing also receives the skin mask from this face's mesh data.
                    Frame smoothResult = this.smoothFilter.brightenLips(result, texWidth, texHeight, faceData.skinMask, beautyInfo.smoothIntensity);
                    result.release();
                    result = smoothResult;
                }

                if (beautyInfo.skinTextureIntensity > 0.0F) {
                    // Skin texture works from a second mesh derived from the face data, as well as
                    // from the original.
                    FaceDataUtil.FaceData skinData = FaceDataUtil.derive(faceData);
                    this.skinTextureFilter.smoothFilter.setCoordinates(texturePoints, mCubeVertexCoords);
                    this.skinTextureFilter.mapFilter = this.faceData;
                    this.skinTextureFilter.framePool = this.texturePool;
                    Frame skinResult = this.skinTextureFilter.apply(result, texWidth, texHeight, beautyInfo.skinTextureIntensity, faceData, skinData);
                    result.release();
                    result = skinResult;
                }

                // A single pass covers both matte and highlight and runs when either one is
                // positive.
                if (beautyInfo.highlightIntensity > 0.0F || beautyInfo.matteIntensity > 0.0F) {
                    this.matteFilter.setVertices(texturePoints, mCubeVertexCoords);
                    this.matteFilter.setLipFilter(this.faceData);
                    this.matteFilter.setRenderTarget(this.texturePool);
                    Frame matteResult = this.matteFilter.beautify(result, texWidth, texHeight, beautyInfo.matteIntensity, beautyInfo.highlightIntensity);
                    result.release();
                    result = matteResult;
                }

                // blend the processed face over the previous frame
                if (!result.equals(tmpFrame)) {
                    Frame blended = this.texturePool.obtain(texWidth, texHeight);
                    this.texturePool.bindFrame(blended);
                    this.blendFilter.flipped = false;
                    this.blendFilter.draw(tmpFrame.textureId, result.textureId, null, null);
                    this.texturePool.unbindFrame();
                    result.release();
                    result = blended;
                }
                // Drops the reference tmpFrame held. The output becomes the input for the next
                // face, so several faces are retouched cumulatively.
                tmpFrame.release();
                tmpFrame = result;
            }
        }
        // Balances the retain taken before the face check.
        frame.release();

        // Keeps tmpFrame alive through the tone and colour stages; balanced by the release just
        // before return.
        tmpFrame.retain();

        // Intensities are summed over all settings but divided by a fixed count of 5, whatever the
        // number of settings.
        float skinSum = 0.0F, toneSum = 0.0F, count = 5;

        for (BeautyEditInfo t : this.beautyEditInfos) {
            skinSum += t.skinIntensity;
            toneSum += t.tuningIntensity;
        }
        float factor2;
        skinSum /= count;
        factor2 = skinSum < 0.0F ? -1.0F : 1.0F;
        // Eases the average with 1 - (1 - |s|)^3 and keeps its sign. Two settings of 0.5 give s =
        // 0.2 and 1 - 0.512 = 0.488, so strength becomes 0.988. An average of 0 gives exactly 0
        // and skips the tone renderer.
        factor2 = Math.abs((float) (1.0D - Math.pow((double) (1.0F - Math.abs(skinSum)), 3.0D))) * factor2;
        if (Math.abs(factor2 - 0.0F) > 1.0E-5F) {
            this.toneFilter.strength = factor2 + 0.5F;
            this.toneFilter.frameCache = this.texturePool;
            frame = this.toneFilter.render(tmpFrame, texWidth, texHeight);
            tmpFrame.release();
        } else {
            frame = tmpFrame;
        }

        toneSum = toneSum / count;
        // Same cubic ease but without the sign. 0.2 gives 0.488, while an average of 0 or any
        // negative average gives 0 or less and skips the colour chain.
        float factor = (float) (1.0D - Math.pow((double) (1.0F - toneSum), 3.0D));
        if (factor > 0.0F) {
            // Three chained passes follow: colour, then brightness, then saturation. Each draws
            // into a new pooled frame from the previous one, which is released once it has been
            // read.
            float shift = 0.5F - AppUtils.lerp(factor, 0.0F, 0.5F);
            this.colorFilter.setParams(shift, 1.0F, 0.81F, 1.28F);

            Frame colorFrame = this.texturePool.obtain(texWidth, texHeight);
            this.texturePool.bindFrame(colorFrame);
            this.colorFilter.draw(frame.textureId);
            this.texturePool.unbindFrame();
            frame.release();

            float brightness = AppUtils.lerp(factor, 0.5F, 1.0F);
            // Brightness and saturation use the same lerp of factor, mapped by each filter's
            // mapRange to 0..2 and -0.4..0.4 respectively.
            this.brightnessFilter.brightness = this.brightnessFilter.mapRange(brightness, 0.0F, 2.0F);
            Frame brightFrame = this.texturePool.obtain(texWidth, texHeight);
            this.texturePool.bindFrame(brightFrame);
            this.brightnessFilter.draw(colorFrame.textureId);
            this.texturePool.unbindFrame();
            colorFrame.release();

            float saturation = AppUtils.lerp(factor, 0.5F, 1.0F);
            this.saturationFilter.saturation = this.saturationFilter.mapRange(saturation, -0.4F, 0.4F);
            frame = this.texturePool.obtain(texWidth, texHeight);
            this.texturePool.bindFrame(frame);
            this.saturationFilter.draw(brightFrame.textureId);
            this.texturePool.unbindFrame();
            brightFrame.release();
        }

        tmpFrame.release();

        // The returned frame carries a reference that the receiver has to release.
        return frame;
    }

    @Override
    @CallSuper
    public void release() {
        // Each filter is released and nulled under a null check, so a repeated call skips whatever
        // was already freed.
        if (this.quad != null) {
            this.quad.release();
            this.quad = null;
        }

        if (this.blendFilter != null) {
            this.blendFilter.release();
            this.blendFilter = null;
        }

        // The mask filter is registered in the renderer's passesByKey. It is removed and released
        // only when that entry maps to this pass, and left alone otherwise.
        if (this.faceData != null
                && ((BaseRenderer) this.renderer).passesByKey.get(this.faceData) == this) {
            ((BaseRenderer) this.renderer).passesByKey.remove(this.faceData);
            this.faceData.release();
            this.faceData = null;
        }
        if (this.smoothFilter != null) {
            this.smoothFilter.release();
            this.smoothFilter = null;
        }

        if (this.teethFilter != null) {
            // The teeth and lips filters are torn down part by part: their child filters are
            // released and their GL textures deleted directly.
            this.teethFilter.whitenFilter.release();
            this.teethFilter.blendFilter.release();
            GlUtil.deleteTexture(this.teethFilter.maskTexture);
            GlUtil.deleteTexture(this.teethFilter.lutTexture);
            this.teethFilter = null;
        }

        if (this.eyeBagFilter != null) {
            this.eyeBagFilter.release();
            this.eyeBagFilter = null;
        }

        if (this.nasolabialFilter != null) {
            this.nasolabialFilter.release();
            this.nasolabialFilter = null;
        }

        if (this.matteFilter != null) {
            this.matteFilter.release();
            this.matteFilter = null;
        }

        if (this.lipsFilter != null) {
            this.lipsFilter.compositeFilter.release();
            this.lipsFilter.curve.release();
            this.lipsFilter.verticalBlurFilter.release();
            GlUtil.deleteTexture(this.lipsFilter.maskTexture);
            this.lipsFilter = null;
        }

        if (this.eyesBrightenFilter != null) {
            this.eyesBrightenFilter.release();
            this.eyesBrightenFilter = null;
        }

        if (this.toneFilter != null) {
            this.toneFilter.release();
            this.toneFilter = null;
        }

        if (this.skinTextureFilter != null) {
            this.skinTextureFilter.release();
            this.skinTextureFilter = null;
        }

        if (this.brightnessFilter != null) {
            this.brightnessFilter.release();
            this.brightnessFilter = null;
        }

        if (this.colorFilter != null) {
            this.colorFilter.release();
            this.colorFilter = null;
        }

        if (this.saturationFilter != null) {
            this.saturationFilter.release();
            this.saturationFilter = null;
        }

    }
}
