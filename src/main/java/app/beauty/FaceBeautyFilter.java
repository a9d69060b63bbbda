package app.beauty;

import android.graphics.RectF;

import com.prilaren.prettyo.bean.MoleInfoBean;
import com.prilaren.prettyo.model.image.EditRound;
import com.prilaren.prettyo.model.image.RoundBeautyInfo;
import com.prilaren.prettyo.model.image.RoundPool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.beauty.filter.FaceMaskFilter;
import app.beauty4.EyeBagRemover;
import app.beauty4.EyeBrightenFilter;
import app.beauty4.FaceBeautifyFilter;
import app.beauty4.FaceMaskFilterGroup;
import app.beauty4.FaceWarpRenderer;
import app.beauty4.FilterGraphBuilder;
import app.beauty4.LipBrightenFilter;
import app.beauty4.NasolabialFilter;
import app.beauty4.SkinRenderer;
import app.beauty4.SkinSmoothFilter;
import app.beauty4.TeethWhitenFilter;
import app.blur.BlurFilter;
import app.blur.EvenBlendFilter;
import app.face.ShowFaceProgram;
import app.gl3.FilterChain;
import app.render.pass.DrawPass;
import app.render.pass.RenderTarget;
import gl.Frame;
import gl.TexturePool;

/**
 * Per-face beauty pass of the image editor. The sub-filters are created on the render thread by
 * DrawerInitTask (mode 0); until then frames pass through. For every face of the current beauty
 * round that has detected landmarks, the enabled sub-filters run over a region around the face
 * and the result is blended back; the skin tone step then runs over the whole frame.
 */
public class FaceBeautyFilter extends DrawPass {
    // Landmark record of one face in BeautyDataCache.faceFrames: 4 rect values, then 212 points.
    public static final int FACE_STRIDE = 216;

    public FilterChain faceRenderer;
    public ShowFaceProgram overlayRenderer;
    public FaceMaskFilter faceMaskProgram;
    public FaceBeautifyFilter smoothFilter;
    public TeethWhitenFilter teethFilter;
    public EyeBagRemover eyeBagFilter;
    public NasolabialFilter nasolabialFilter;
    public SkinSmoothFilter skinTextureFilter;
    public FaceBeautifyFilter matteFilter;
    public FaceMaskFilterGroup acneFilter;
    public FaceWarpRenderer evenToneFilter;
    public LipBrightenFilter lipBrightenFilter;
    public EyeBrightenFilter eyeBrightenFilter;
    public SkinRenderer toneFilter;
    public FaceBeautifyFilter warpFilter;
    public FilterGraphBuilder glowFilter;
    public EvenBlendFilter colorProgram;
    public BlurFilter acneProgram;
    public TexturePool texturePool;

    /** The id handed over by DrawerInitTask mode 0 when a new beauty edit starts. */
    public int pendingPersonIndex = -1;
    /** The face being edited (DrawerInitTask mode 1). */
    public int currentPersonIndex = -1;
    /** Detected moles per face index, filled by the detect module. */
    public Map<Integer, MoleInfoBean> moleInfoCache = new ConcurrentHashMap<>();

    public FaceBeautyFilter(RenderTarget renderer) {
        super(renderer);
    }

    /**
     * Returns a frame the caller must release. Without sub-filters, a beauty round or landmarks,
     * or while the original is shown, the input comes back with one extra retain.
     */
    @Override
    public Frame apply(Frame frame, int width, int height) {
        EditRound<RoundBeautyInfo> round = RoundPool.getInstance().getLastBeautyRound();
        FrameStage input = ((CompositeStage) renderer).frameStage;
        if (smoothFilter == null || texturePool == null || round == null || round.editInfo == null
                || (input != null && input.drawEnabled)
                || round.editInfo.personInfos.isEmpty()) {
            frame.retain();
            return frame;
        }
        float[] points = BeautyDataCache.faceFrames.get(round.id);
        Frame current = frame;
        current.retain();
        if (points != null && points[0] >= 1.0F) {
            float[] rect = new float[4];
            float[] landmarks = new float[FACE_STRIDE - 4];
            for (RoundBeautyInfo.PersonBeauty person : round.editInfo.personInfos) {
                if (!copyFaceData(points, person.targetIndex, landmarks, rect)) {
                    continue;
                }
                Frame result = beautifyFace(current, width, height, person, landmarks, rect);
                if (result != current) {
                    current.release();
                    current = result;
                }
            }
        }
        // Skin tone over the whole frame, averaged over the edited faces with the curve
        // 1 - (1 - |avg|)^3 that keeps the sign of the average.
        float skinSum = 0.0F;
        for (RoundBeautyInfo.PersonBeauty person : round.editInfo.personInfos) {
            skinSum += person.skinIntensity;
        }
        float avg = skinSum / round.editInfo.personInfos.size();
        float curve = (float) (1.0D - Math.pow(1.0F - Math.abs(avg), 3.0D)) * Math.signum(avg);
        if (toneFilter != null && Math.abs(curve) > 1.0E-5F) {
            toneFilter.strength = curve + 0.5F;
            toneFilter.frameCache = texturePool;
            Frame toned = toneFilter.render(current, width, height);
            if (toned != current) {
                current.release();
                current = toned;
            }
        }
        return current;
    }

    /**
     * Runs the enabled steps of one face. Returns input itself when no step ran; otherwise a new
     * frame with the processed face blended over input.
     */
    public Frame beautifyFace(Frame input, int width, int height, RoundBeautyInfo.PersonBeauty info,
                              float[] landmarks, float[] rect) {
        RectF faceRect = new RectF(rect[0], rect[1], rect[2], rect[3]);
        // The region around the face in [-1, 1]: 15% of the width on each side, 42% of the height
        // above and 25% below, each clamped.
        float left = Math.max(-1.0F, faceRect.left - 0.15F * faceRect.width());
        float top = Math.max(-1.0F, faceRect.top - 0.42F * faceRect.height());
        float right = Math.min(1.0F, faceRect.right + 0.15F * faceRect.width());
        float bottom = Math.min(1.0F, faceRect.bottom + 0.25F * faceRect.height());
        float[] vertices = new float[]{right, top, left, top, right, bottom, left, bottom};
        float[] texCoords = new float[8];
        for (int i = 0; i < 8; i++) {
            texCoords[i] = (vertices[i] + 1.0F) / 2.0F;
        }
        // The face mask texture is stretched over the face region.
        faceMaskProgram.setMaskVertexCoords(vertices);
        faceMaskProgram.setMaskTexCoords(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F});
        faceMaskProgram.setIndices(new short[]{0, 1, 2, 1, 2, 3});

        Frame result = input;
        result.retain();
        if (info.teethIntensity > 0.0F && teethFilter.isTeethVisible(rect, landmarks)) {
            teethFilter.whitenFilter.setCoordinates(vertices, texCoords);
            teethFilter.maskFilter = faceMaskProgram;
            teethFilter.framePool = texturePool;
            result = swap(result, teethFilter.apply(result, width, height, 0.8F * info.teethIntensity));
        }
        if (info.eyebagIntensity > 0.0F) {
            eyeBagFilter.program = faceMaskProgram;
            eyeBagFilter.framePool = texturePool;
            float[] bagSize = new float[]{Math.abs(faceRect.width()) * 0.5F, Math.abs(faceRect.height()) * 0.5F};
            result = swap(result, eyeBagFilter.removeEyeBags(result, width, height, info.eyebagIntensity, landmarks, bagSize));
        }
        if (info.nasolabialIntensity > 0.0F) {
            nasolabialFilter.setCoordinates(vertices, texCoords);
            nasolabialFilter.maskFilter = faceMaskProgram;
            nasolabialFilter.framePool = texturePool;
            result = swap(result, nasolabialFilter.applyMask(result, width, height, info.nasolabialIntensity));
        }
        if (info.lipsBrightenIntensity > 0.0F) {
            lipBrightenFilter.maskFilter = faceMaskProgram;
            lipBrightenFilter.renderTarget = texturePool;
            result = swap(result, lipBrightenFilter.brighten(result, width, height, info.lipsBrightenIntensity));
        }
        if (info.smoothIntensity > 0.0F) {
            // The smoothing radius follows the face size in pixels.
            RectF pixelRect = new RectF((faceRect.left + 1.0F) / 2.0F * width, (faceRect.top + 1.0F) / 2.0F * height,
                    (faceRect.right + 1.0F) / 2.0F * width, (faceRect.bottom + 1.0F) / 2.0F * height);
            smoothFilter.setRenderTarget(texturePool);
            smoothFilter.setLipFilter(faceMaskProgram);
            smoothFilter.setVertices(vertices, texCoords);
            result = swap(result, smoothFilter.brightenLips(result, width, height, pixelRect, info.smoothIntensity));
        }
        // One pass handles both matte and highlight.
        if (info.matteIntensity > 0.0F || info.highlightIntensity > 0.0F) {
            matteFilter.setRenderTarget(texturePool);
            matteFilter.setLipFilter(faceMaskProgram);
            matteFilter.setVertices(vertices, texCoords);
            result = swap(result, matteFilter.beautify(result, width, height, info.matteIntensity, info.highlightIntensity));
        }
        if (result == input) {
            result.release();
            return input;
        }
        // Blend the processed face over the input.
        Frame blended = texturePool.obtain(width, height);
        texturePool.bindFrame(blended);
        overlayRenderer.flipped = false;
        overlayRenderer.draw(input.textureId, result.textureId, null, null);
        texturePool.unbindFrame();
        result.release();
        return blended;
    }

    private static Frame swap(Frame previous, Frame next) {
        previous.release();
        return next;
    }

    /**
     * Copies face faceIndex's rect and landmarks out of a faceFrames record. False when the
     * record holds no such face.
     */
    public boolean copyFaceData(float[] src, int faceIndex, float[] outPoints, float[] outRect) {
        int offset = faceIndex * FACE_STRIDE + 1;
        if (faceIndex < 0 || faceIndex >= src[0] || offset + FACE_STRIDE > src.length) {
            return false;
        }
        System.arraycopy(src, offset, outRect, 0, 4);
        System.arraycopy(src, offset + 4, outPoints, 0, FACE_STRIDE - 4);
        return true;
    }

    /**
     * Deletes GL objects, so it needs the GL context current.
     */
    @Override
    public void release() {
        super.release();
        if (faceRenderer != null) {
            faceRenderer.release();
            faceRenderer = null;
        }
        if (overlayRenderer != null) {
            overlayRenderer.release();
            overlayRenderer = null;
        }
        if (smoothFilter != null) {
            smoothFilter.release();
            smoothFilter = null;
        }
        if (matteFilter != null) {
            matteFilter.release();
            matteFilter = null;
        }
        if (warpFilter != null) {
            warpFilter.release();
            warpFilter = null;
        }
        if (eyeBagFilter != null) {
            eyeBagFilter.release();
            eyeBagFilter = null;
        }
        if (nasolabialFilter != null) {
            nasolabialFilter.release();
            nasolabialFilter = null;
        }
        if (skinTextureFilter != null) {
            skinTextureFilter.release();
            skinTextureFilter = null;
        }
        if (eyeBrightenFilter != null) {
            eyeBrightenFilter.release();
            eyeBrightenFilter = null;
        }
        if (toneFilter != null) {
            toneFilter.release();
            toneFilter = null;
        }
        teethFilter = null;
        lipBrightenFilter = null;
        acneFilter = null;
        evenToneFilter = null;
        faceMaskProgram = null;
    }
}
