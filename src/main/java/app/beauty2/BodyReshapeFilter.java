/*
 * Reshapes people in a video frame on the GPU by chaining render passes, where each pass draws the
 * previous pass's texture into a new frame from texturePool. apply first finds cached per-person
 * data for durationUs and loads the edit infos active at that time. It then runs a mesh-based head
 * resize, a hip warp, a neck and shoulder warp, a slim pass and, through applyTaller, a height
 * pass; the later passes run only when their intensity is non-zero. The head resize uses
 * FaceLandmarkSymmetry's static fields as scratch for a bounding box and edge flags. Each stage
 * binds its input and unbinds the frame it replaces, and release detaches the passes the
 * BaseRenderer maps to this drawer.
 */
package app.beauty2;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import bodyfilter.BodyWarpFilter;
import bodyfilter.SlimFilter;
import bodyfilter.TallerFilter;
import app.beauty.BeautyDataCache;
import com.prilaren.prettyo.model.BeautyBodyIntensityInfo;
import com.prilaren.prettyo.model.video.BeautyBodyEditInfo;
import com.prilaren.prettyo.model.video.SegmentPool;
import app.facedetect.ContextHolder;
import gl.Frame;
import gl.TexturePool;
import app.gl.TextureBinder;
import render.filter.GlBufferUtil;
import glutil.GlUtil;
import face.landmark.FaceContourTable;
import face.landmark.FaceLandmarkSymmetry;
import app.gl3.ShrinkMesh;
import app.motion.ReverseStepMath;
import app.render.pass.BaseRenderer;
import app.render.pass.RenderTarget;
import app.callback3.TaskRunnable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pool and the four GL helpers that apply draws with. The constructor sets only the
 * renderer, so texturePool, shrinkMesh and the three filters must be assigned before apply runs
 * with beautyEnabled set and people detected.
 */
public class BodyReshapeFilter extends BaseFrameDrawer {
    /**
     * Supplies each pass's output frame. obtain returns a frame of the given size, and begin/end
     * bracket the GL draws that render into it.
     */
    public TexturePool texturePool;

    /**
     * Its vertices, texCoords and indices are overwritten for every edit info in the head resize
     * before it is drawn.
     */
    public ShrinkMesh shrinkMesh;
    /**
     * Shared by the hip stage and the neck and shoulder stage; each use calls prepare and sets the
     * per-target intensity slots before drawing.
     */
    public BodyWarpFilter bodyWarpFilter;
    /**
     * Used both by the slim stage and by applyTaller, which sets tallerScale on it instead of the
     * slim parameters.
     */
    public SlimFilter slimFilter;
    /**
     * Second pass of applyTaller, run only when the taller intensity is negative.
     */
    public TallerFilter tallerFilter;

    /**
     * When false, apply returns the source frame bound and untouched.
     */
    public boolean beautyEnabled;
    /**
     * Selects the person applyTaller acts on. The value is clamped to the detected count and
     * compared with each edit info's targetIndex.
     */
    public int faceIndex = 0;

    /**
     * SegmentPool refills this on each apply with the edits active at durationUs, and every stage
     * reads it, including applyTaller.
     */
    public List<BeautyBodyEditInfo> editInfos = new ArrayList<>(5);

    public BodyReshapeFilter(RenderTarget renderer) {
        super(renderer);
    }

    /**
     * Returns the frame of the last pass that drew, or src itself when nothing was drawn. Every
     * pass reads and writes frames of srcWidth by srcHeight.
     */
    @Override
    public Frame apply(Frame src, int srcWidth, int srcHeight) {
        // 无效果时直接返回
        if (!beautyEnabled) {
            // The early exits still bind src before returning it, the same as the exit at the
            // person-count check.
            src.bind();
            return src;
        }

        // 获取缓存的人脸位置数据
        long targetTimeUs = durationUs;
        // Looks up the exact time in microseconds first. On a miss with useCache set,
        // findNearestFrame searches sortedCache for the closest cached time.
        float[] result = BeautyDataCache.cache.get(targetTimeUs);
        if (result == null && useCache) {
            result = findNearestFrame(BeautyDataCache.sortedCache, targetTimeUs);
        }
        // Last fallback: when this is the same time as lastFrameUs and the previous exact hit lies
        // less than 100 * 1000 µs earlier, that hit's data is reused. For example, lastFrameUs
        // 5,000,000 and requestedTimeUs 4,950,000 differ by 50,000, so the 4,950,000 entry is
        // used.
        if (result == null
            && targetTimeUs == lastFrameUs
            && lastFrameUs - requestedTimeUs < 100 * 1000) {
            result = BeautyDataCache.cache.get(requestedTimeUs);
        }
        // requestedTimeUs only advances on a hit, so the fallback always points at a time that
        // produced data.
        if (result != null && BeautyDataCache.cache.get(targetTimeUs) != null) {
            requestedTimeUs = targetTimeUs;
        }

        int maxFaceCount = 0;
        float[] faceData = null;
        // result[0] holds the person count and the remaining floats the per-person data, so the
        // count is stripped off. A fractional count below 1 truncates to 0 and ends at the check
        // below.
        if (result != null && result[0] > 0) {
            maxFaceCount = (int) result[0];
            faceData = new float[result.length - 1];
            System.arraycopy(result, 1, faceData, 0, faceData.length);
        }

        // Past this check faceData is non-null and maxFaceCount is at least 1, so the faceData and
        // count guards in the stages below always pass.
        if (maxFaceCount <= 0) {
            src.bind();
            return src;
        }

        SegmentPool.getInstance().getBeautyBodyEditInfo(editInfos, durationUs);

        src.bind();

        // getFrame supplies separate face data for the same time. A null array or a first value
        // below 1 skips the head resize, and src passes on as its result.
        float[] faceParams = getFrame(durationUs);
        Frame headSizeResultFrame;
        if (faceParams == null || faceParams[0] < 1.0f) {
            src.bind();
            headSizeResultFrame = src;
        } else {
            headSizeResultFrame = src;
            src.bind();

            // 调整大小比例
            float[] oldPoints = new float[106 * 2];
            float[] rect = new float[4];

            if (faceData != null && maxFaceCount > 0) {
                for (BeautyBodyEditInfo beautyBodyEditInfo : editInfos) {
                    // Edit infos aimed at a person beyond the detected count are skipped here and
                    // in every later stage.
                    if (beautyBodyEditInfo.targetIndex >= maxFaceCount) {
                        continue;
                    }

                    // Maps the edit's target person to an entry of faceParams using both data sets
                    // and the frame size. A negative index means no face matched.
                    int faceId = ContextHolder.findFaceIndex(faceParams, faceData, beautyBodyEditInfo.targetIndex, srcWidth, srcHeight);
                    if (faceId < 0) {
                        continue;
                    }

                    // 从缓存获取数据，复制给 oldPoints
                    if (!copyFrameData(faceParams, faceId, oldPoints, rect)) {
                        continue;
                    }

                    float width = srcWidth;
                    float height = srcHeight;
                    float headSizeScale = beautyBodyEditInfo.getIntensityInfo().headSizeIntensity;
                    float headSizeOffsetScale = beautyBodyEditInfo.getIntensityInfo().headSizeOffsetIntensity;

                    // Picks 72 contour landmarks (144 floats) through
                    // FaceContourTable.contourIndices. Each table entry is a landmark number,
                    // doubled to reach its x slot.
                    float[] contourPoints = new float[36 * 4];
                    for (int i = 0; i < contourPoints.length; i += 2) {
                        int index = FaceContourTable.contourIndices[i / 2];
                        index *= 2;
                        contourPoints[i] = oldPoints[index];
                        contourPoints[i + 1] = oldPoints[index + 1];
                    }
                    // 这两个点取相邻两点的中点
                    contourPoints[96] = (contourPoints[94] + contourPoints[98]) / 2.0f;
                    contourPoints[97] = (contourPoints[95] + contourPoints[99]) / 2.0f;
                    contourPoints[110] = (contourPoints[108] + contourPoints[112]) / 2.0f;
                    contourPoints[111] = (contourPoints[109] + contourPoints[113]) / 2.0f;

                    float[] absPoints = new float[36 * 4];
                    // Maps coordinates from the -1..1 range to pixels with y flipped: x = width *
                    // (1 + cx) / 2 and y = height * (1 - cy) / 2. With width 720 and height 1280,
                    // cx 0 gives 360 and cy 0.5 gives 320.
                    for (int i = 0; i < absPoints.length; i += 2) {
                        absPoints[i] = width - (1.0f - contourPoints[i]) * 0.5f * width;
                        absPoints[i + 1] = (1.0f - contourPoints[i + 1]) * 0.5f * height;
                    }

                    // The static fields serve as a bounding-box accumulator: offsetY holds min x
                    // (starting at width), scaleX max x (starting at 0), scaleY min y (starting at
                    // height) and rotation max y (starting at 0). symmetryMask collects the
                    // cramped-edge bits set below. offsetX is a factor, 1 unless vertical room is
                    // short, that later scales the vertical head shift.
                    FaceLandmarkSymmetry.offsetY = width;
                    FaceLandmarkSymmetry.scaleY = height;
                    FaceLandmarkSymmetry.scaleX = 0;
                    FaceLandmarkSymmetry.rotation = 0;
                    FaceLandmarkSymmetry.symmetryMask = 0;
                    FaceLandmarkSymmetry.offsetX = 1.0f;
                    for (int i = 0; i < absPoints.length; i += 2) {
                        if (absPoints[i] < FaceLandmarkSymmetry.offsetY) {
                            FaceLandmarkSymmetry.offsetY = absPoints[i];
                        }
                        if (absPoints[i] > FaceLandmarkSymmetry.scaleX) {
                            FaceLandmarkSymmetry.scaleX = absPoints[i];
                        }
                        if (absPoints[i + 1] < FaceLandmarkSymmetry.scaleY) {
                            FaceLandmarkSymmetry.scaleY = absPoints[i + 1];
                        }
                        if (absPoints[i + 1] > FaceLandmarkSymmetry.rotation) {
                            FaceLandmarkSymmetry.rotation = absPoints[i + 1];
                        }
                    }

                    float minY = FaceLandmarkSymmetry.scaleY;
                    float maxY = FaceLandmarkSymmetry.rotation;
                    FaceLandmarkSymmetry.offsetX = 1.0f;
                    float spanY = maxY - minY;
                    // Vertical padding is a tenth of the box height, capped at height / 15. The
                    // top counts as cramped when minY < 7 * paddingTB, the bottom when maxY + 4 *
                    // paddingTB > height. Example: height 1280, minY 300 and maxY 700 give spanY
                    // 400 and paddingTB 40; 300 - 280 = 20 is not negative and 860 stays below
                    // 1280, so neither side is cramped.
                    int paddingTB = (int) Math.min((int) (Math.abs(spanY) / 10.0f), height / 15.0f);
                    boolean tPadding = minY - paddingTB * 4 - paddingTB * 3 < 0;
                    float paddingTBValue = paddingTB;
                    boolean bPadding = maxY + paddingTB + paddingTB * 3 > height;

                    // For a cramped side, the room left on it is divided: minY / 7 on top, (height
                    // - maxY) / 4 at the bottom. If both sides still allow 20 px, the smaller
                    // value becomes the padding and offsetX scales by that ratio times 0.3. With
                    // minY 210, paddingTB 40 and a free bottom, topPadding is 30 and bottom 40, so
                    // padding becomes 30 and offsetX 30 * 0.3 / 40 = 0.225.
                    if (bPadding || tPadding) {
                        int topPadding = tPadding ? (int) (minY / 7.0) : paddingTB;
                        int bottomPadding = bPadding ? (int) ((height - maxY) / 4.0) : paddingTB;

                        if (topPadding >= 20 && bottomPadding >= 20) {
                            int actualPaddingTB = Math.min(topPadding, bottomPadding);
                            FaceLandmarkSymmetry.offsetX = (float) (actualPaddingTB * 0.3 / paddingTB);
                            paddingTB = actualPaddingTB;
                        } else {
                            if (bPadding && !tPadding) {
                                paddingTB = (int) (paddingTB / 2.0);
                                maxY = height - paddingTB * 3 - paddingTB * 0.5f;
                                minY = (float) Math.max(maxY - spanY, 0.0);
                                FaceLandmarkSymmetry.symmetryMask |= 1 << 2;
                            } else if (!bPadding && tPadding) {
                                paddingTB = (int) (paddingTB / 2.0);
                                minY = paddingTB * 4 + paddingTB * 3;
                                maxY = Math.min(spanY + minY, height);
                                FaceLandmarkSymmetry.symmetryMask |= 1;
                            } else {
                                paddingTB = (int) (paddingTBValue / 3.0f);
                                FaceLandmarkSymmetry.symmetryMask |= 1 << 2;
                                FaceLandmarkSymmetry.symmetryMask |= 1;
                            }

                            FaceLandmarkSymmetry.offsetX = paddingTB * 0.3f / paddingTBValue;
                            // The shifted box is written back so the grid below is built around
                            // it.
                            FaceLandmarkSymmetry.rotation = maxY;
                            FaceLandmarkSymmetry.scaleY = minY;
                        }
                    }

                    float minX = FaceLandmarkSymmetry.offsetY;
                    float maxX = FaceLandmarkSymmetry.scaleX;
                    float spanX = maxX - minX;
                    // Mirrors the vertical check with other factors. paddingLR is a tenth of the
                    // box width, capped at width / 15. The left is cramped when minX < 4 *
                    // paddingLR, the right when maxX + 3 * paddingLR > width. The room left is
                    // minX / 4 or (width - maxX) / 3, with a 10 px floor. offsetX is never changed
                    // in this block.
                    int paddingLR = (int) Math.min((int) (Math.abs(spanX) / 10.0f), width / 15.0f);
                    boolean lPadding = minX - paddingLR * 2 - paddingLR * 2 < 0;
                    float paddingLRValue = paddingLR;
                    boolean rPadding = maxX + paddingLR + paddingLR * 2 > width;
                    if (rPadding || lPadding) {
                        int leftPadding = lPadding ? (int) (minX / 4.0) : paddingLR;
                        int rightPadding = rPadding ? (int) ((width - maxX) / 3.0) : paddingLR;

                        if (leftPadding >= 10 && rightPadding >= 10) {
                            paddingLR = Math.min(leftPadding, rightPadding);
                        } else {
                            // A cramped right sets bit 3 and moves maxX to width - 2.1 *
                            // paddingLR; a cramped left sets bit 1 and moves minX to 3 *
                            // paddingLR.
                            if (rPadding && !lPadding) {
                                paddingLR = (int) (paddingLR / 2.0);
                                maxX = width - paddingLR * 2 - paddingLR * 0.1f;
                                minX = (float) Math.max(maxX - spanX, 0.0);
                                FaceLandmarkSymmetry.symmetryMask |= 1 << 3;
                            } else if (!rPadding && lPadding) {
                                paddingLR = (int) (paddingLR / 2.0);
                                minX = paddingLR * 2 + paddingLR;
                                maxX = Math.min(spanX + minX, width);
                                FaceLandmarkSymmetry.symmetryMask |= 1 << 1;
                            } else {
                                paddingLR = (int) (paddingLRValue / 3.0f);
                                FaceLandmarkSymmetry.symmetryMask |= 1 << 1;
                                FaceLandmarkSymmetry.symmetryMask |= 1 << 3;
                            }

                            FaceLandmarkSymmetry.scaleX = maxX;
                            FaceLandmarkSymmetry.offsetY = minX;
                        }
                    }

                    // paddingT and paddingR only cap the later shifts. padX takes the vertical
                    // padding and padY the horizontal one, and the outer ring lies a further 2 *
                    // padX and 3 * padY out.
                    float paddingT = paddingTB * 2;
                    float paddingR = paddingLR * 3;
                    float padX = paddingTB;
                    float padY = paddingLR;

                    float boundLeft = FaceLandmarkSymmetry.offsetY;
                    float boundTop = FaceLandmarkSymmetry.scaleY;
                    float boundRight = FaceLandmarkSymmetry.scaleX;
                    float boundBottom = FaceLandmarkSymmetry.rotation;
                    float outerPadX = padX * 2.0f;
                    float outerPadY = 3.0f * padY;

                    // 内圈与外圈控制点
                    ArrayList<PointF> newP = new ArrayList<>();
                    // The inner rectangle lies padX left and right of the box, 4 * padY above it
                    // and padY below it.
                    float lx = boundLeft - padX;
                    float outerLeft = lx - outerPadX;
                    // pLeft and pTop are at most 0, and pRight and pBottom at least width and
                    // height; they move 1 px past the outer ring when it reaches beyond the frame.
                    // Only the first anchor uses pLeft and pTop; the other anchors keep 0 on those
                    // sides.
                    float pLeft = Math.min(0.0f, outerLeft - 1.0f);
                    float lTop = boundTop - 4.0f * padY;
                    float outerTop = lTop - outerPadY;
                    float pTop = Math.min(0.0f, outerTop - 1.0f);
                    float lRight = boundRight + padX;
                    float outerRight = outerPadX + lRight;
                    float pRight = Math.max(width, outerRight + 1.0f);
                    float lBottom = boundBottom + padY;
                    float outerBottom = outerPadY + lBottom;
                    float pBottom = Math.max(height, outerBottom + 1.0f);
                    newP.add(new PointF(pLeft, pTop));
                    newP.add(new PointF(pRight / 2, 0));
                    newP.add(new PointF(pRight, 0));
                    newP.add(new PointF(0, pBottom / 2));
                    newP.add(new PointF(pRight, pBottom / 2));
                    newP.add(new PointF(0, pBottom));
                    newP.add(new PointF(pRight / 2, pBottom));
                    newP.add(new PointF(pRight, pBottom));

                    // Corners, edge centres and centre pCC of the inner rectangle.
                    PointF pLT = new PointF(lx, lTop);
                    PointF pCT = new PointF((lx + lRight) / 2, lTop);
                    PointF pRT = new PointF(lRight, lTop);
                    PointF pLC = new PointF(lx, (lTop + lBottom) / 2);
                    PointF pCC = new PointF(pCT.x, pLC.y);
                    PointF pRC = new PointF(lRight, pLC.y);
                    PointF pLB = new PointF(lx, lBottom);
                    PointF pCB = new PointF((lx + lRight) / 2, lBottom);
                    PointF pRB = new PointF(lRight, lBottom);
                    // Each edge contributes its centre plus one point on each side: the midpoint
                    // toward the later corner and a point from ReverseStepMath.reverseStep toward
                    // the earlier one. Edge centres and pCC enter the list as these same PointF
                    // objects.
                    newP.add(new PointF(ReverseStepMath.reverseStep(pCT.x, pLT.x, 2.0f, pCT.x), pCT.y));
                    newP.add(pCT);
                    newP.add(new PointF((pRT.x - pCT.x) / 2.0f + pCT.x, pCT.y));
                    newP.add(new PointF(pRC.x, ReverseStepMath.reverseStep(pRC.y, pRT.y, 2.0f, pRC.y)));
                    newP.add(pRC);
                    newP.add(new PointF(pRC.x, (pRB.y - pRC.y) / 2.0f + pRC.y));
                    newP.add(new PointF((pRB.x - pCB.x) / 2.0f + pCB.x, pCB.y));
                    newP.add(pCB);
                    newP.add(new PointF(ReverseStepMath.reverseStep(pCB.x, pLB.x, 2.0f, pCB.x), pCB.y));
                    newP.add(new PointF(pLC.x, (pLB.y - pLC.y) / 2.0f + pLC.y));
                    newP.add(pLC);
                    newP.add(new PointF(pLC.x, ReverseStepMath.reverseStep(pLC.y, pLT.y, 2.0f, pLC.y)));
                    newP.add(pCC);

                    // The outer ring is built the same way, without a centre. The head resize
                    // below moves none of its points.
                    PointF ipLT = new PointF(outerLeft, outerTop);
                    PointF ipCT = new PointF((outerLeft + outerRight) / 2, outerTop);
                    PointF ipRT = new PointF(outerRight, outerTop);
                    PointF ipLC = new PointF(outerLeft, (outerTop + outerBottom) / 2);
                    PointF ipRC = new PointF(outerRight, ipLC.y);
                    PointF ipLB = new PointF(outerLeft, outerBottom);
                    PointF ipCB = new PointF((outerLeft + outerRight) / 2, outerBottom);
                    PointF ipRB = new PointF(outerRight, outerBottom);
                    newP.add(new PointF(ReverseStepMath.reverseStep(ipCT.x, ipLT.x, 2.0f, ipCT.x), ipCT.y));
                    newP.add(ipCT);
                    newP.add(new PointF((ipRT.x - ipCT.x) / 2.0f + ipCT.x, ipCT.y));
                    newP.add(new PointF(ipRC.x, ReverseStepMath.reverseStep(ipRC.y, ipRT.y, 2.0f, ipRC.y)));
                    newP.add(ipRC);
                    newP.add(new PointF(ipRC.x, (ipRB.y - ipRC.y) / 2.0f + ipRC.y));
                    newP.add(new PointF((ipRB.x - ipCB.x) / 2.0f + ipCB.x, ipCB.y));
                    newP.add(ipCB);
                    newP.add(new PointF(ReverseStepMath.reverseStep(ipCB.x, ipLB.x, 2.0f, ipCB.x), ipCB.y));
                    newP.add(new PointF(ipLC.x, (ipLB.y - ipLC.y) / 2.0f + ipLC.y));
                    newP.add(ipLC);
                    newP.add(new PointF(ipLC.x, ReverseStepMath.reverseStep(ipLC.y, ipLT.y, 2.0f, ipLC.y)));

                    // Runs on the symmetryMask and box set above, before texture coordinates are
                    // taken.
                    FaceLandmarkSymmetry.applySymmetry(newP);
                    // Texture coordinates come from the unshifted points, scaled to 0..1. Once the
                    // inner ring moves below, the mesh samples the original head area and draws it
                    // at the moved positions.
                    float[] textureCoords = new float[newP.size() * 2];
                    int coordIndex = 0;
                    for (int i = 0; i < newP.size(); i++) {
                        int index = coordIndex + 1;
                        textureCoords[coordIndex] = newP.get(i).x / width;
                        coordIndex = index + 1;
                        textureCoords[index] = newP.get(i).y / height;
                    }

                    // These names alias entries by index: 9, 12, 15 and 18 are the top, right,
                    // bottom and left edge centres of the inner ring, and 20 is its centre. They
                    // are the same PointF objects, so changing their fields changes newP directly.
                    PointF leftEarTop = newP.get(8);
                    PointF leftEarBottom = newP.get(9);
                    PointF leftEarLeft = newP.get(10);
                    PointF leftEarRight = newP.get(11);
                    PointF rightEarTop = newP.get(12);
                    PointF rightEarBottom = newP.get(13);
                    PointF rightEarLeft = newP.get(14);
                    PointF rightEarRight = newP.get(15);
                    PointF noseLeft = newP.get(16);
                    PointF noseRight = newP.get(17);
                    PointF noseTop = newP.get(18);
                    PointF noseBottom = newP.get(19);
                    PointF centerPoint = newP.get(20);

                    // originHeight is the inner ring's horizontal extent (right centre x minus
                    // left centre x), and originWidth is its vertical extent.
                    float originHeight = Math.abs(rightEarTop.x - noseTop.x);
                    float originWidth = Math.abs(rightEarRight.y - leftEarBottom.y);
                    float originRatio = originHeight / originWidth;

                    // Positive intensities grow by 1.5; negative ones are used as they are.
                    if (headSizeScale >= 0) {
                        headSizeScale *= 1.5f;
                    }

                    // offsetX is capped at a tenth of the ring width and at paddingT / 8. offsetY
                    // keeps originRatio once the width changes by 2 * offsetX. Example: a ring 200
                    // wide and 300 high, paddingTB 40 (cap 10) and intensity 1 → 1.5 give offsetX
                    // 15 and offsetY ((30 + 200) / 0.667 - 300) / 2 = 22.5. The edge centres move
                    // inward by these amounts, leaving a 170 by 255 ring with the same ratio.
                    float offsetX = Math.min(originHeight * 0.1f, paddingT / 8) * headSizeScale;
                    float offsetY = ((offsetX * 2.0f + originHeight) / originRatio - originWidth) / 2.0f;
                    leftEarBottom.y += offsetY;
                    rightEarRight.y -= offsetY;

                    rightEarTop.x -= offsetX;
                    noseTop.x += offsetX;

                    // The eight other ring points are recomputed from the moved edge centres and
                    // centerPoint. Each takes its edge's coordinate from the moved centre, and its
                    // position along the edge from a midpoint or from reverseStep.
                    leftEarTop.x = ReverseStepMath.reverseStep(centerPoint.x, noseTop.x, 2.0f, centerPoint.x);
                    leftEarTop.y = leftEarBottom.y;

                    leftEarLeft.x = (rightEarTop.x - centerPoint.x) / 2.0f + centerPoint.x;
                    leftEarLeft.y = leftEarBottom.y;

                    leftEarRight.x = rightEarTop.x;
                    leftEarRight.y = ReverseStepMath.reverseStep(centerPoint.y, leftEarBottom.y, 2.0f, centerPoint.y);

                    rightEarBottom.x = rightEarTop.x;
                    rightEarBottom.y = (rightEarRight.y - centerPoint.y) / 2.0f + centerPoint.y;

                    rightEarLeft.x = (rightEarTop.x - rightEarRight.x) / 2.0f + rightEarRight.x;
                    rightEarLeft.y = rightEarRight.y;

                    noseLeft.x = ReverseStepMath.reverseStep(rightEarRight.x, noseTop.x, 2.0f, rightEarRight.x);
                    noseLeft.y = rightEarRight.y;

                    noseRight.x = noseTop.x;
                    noseRight.y = (rightEarRight.y - noseTop.y) / 2.0f + noseTop.y;

                    noseBottom.x = noseTop.x;
                    noseBottom.y = ReverseStepMath.reverseStep(noseTop.y, leftEarBottom.y, 2.0f, noseTop.y);

                    // The shift is the smallest of 1/25 of the resized ring's width, 1/25 of its
                    // height and 0.8 * paddingR, times the offset intensity and a step, negated.
                    // The step is 2.5 for a negative offset intensity, otherwise 2.0, scaled by
                    // the vertical padding factor. Continuing the example with paddingLR 20,
                    // factor 1 and intensity 0.5: min(6.8, 10.2, 48) * 0.5 * 2.0 * -1 = -6.8.
                    float lengthX = Math.abs(rightEarTop.x - noseTop.x) / 25.0f;
                    float lengthY = Math.abs(rightEarRight.y - leftEarBottom.y) / 25.0f;
                    float step = (headSizeOffsetScale < 0 ? 2.5f : 2.0f) * FaceLandmarkSymmetry.offsetX;
                    float headVerticalOffset = Math.min(Math.min(lengthY, lengthX), 0.8f * paddingR)
                            * headSizeOffsetScale * step * -1f;

                    // Every inner point, centre included, moves by the same amount, so the resized
                    // head slides vertically while the outer ring stays put.
                    leftEarTop.y += headVerticalOffset;
                    leftEarBottom.y += headVerticalOffset;
                    leftEarLeft.y += headVerticalOffset;
                    leftEarRight.y += headVerticalOffset;

                    rightEarTop.y += headVerticalOffset;
                    rightEarBottom.y += headVerticalOffset;
                    rightEarLeft.y += headVerticalOffset;
                    rightEarRight.y += headVerticalOffset;

                    noseLeft.y += headVerticalOffset;
                    noseRight.y += headVerticalOffset;
                    noseTop.y += headVerticalOffset;
                    noseBottom.y += headVerticalOffset;

                    centerPoint.y += headVerticalOffset;

                    // Applied again to the moved points before the vertex positions are taken.
                    FaceLandmarkSymmetry.applySymmetry(newP);

                    // Vertex positions go to the -1..1 range; for example, x = 360 with width 720
                    // gives 0.
                    float[] points = new float[newP.size() * 2];
                    int pointIndex = 0;
                    for (int i = 0; i < newP.size(); i++) {
                        int count = pointIndex + 1;
                        points[pointIndex] = (newP.get(i).x / width) * 2 - 1.0f;
                        pointIndex = count + 1;
                        points[count] = (newP.get(i).y / height) * 2 - 1.0f;
                    }

                    short[] indices = FaceLandmarkSymmetry.triangleIndices;

                    shrinkMesh.vertices = points;
                    shrinkMesh.texCoords = textureCoords;
                    shrinkMesh.indices = indices;

                    // 用网格绘制头部缩放结果
                    Frame shrinkOutFrame = texturePool.obtain(srcWidth, srcHeight);
                    texturePool.begin(shrinkOutFrame);
                    int textureId = headSizeResultFrame.textureId;
                    GLES20.glViewport(0, 0, srcWidth, srcHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    TextureBinder.bindProgramTexture(shrinkMesh.program, GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE_2D, textureId);
                    GLES20.glUniform1i(shrinkMesh.textureLocation, 0);
                    GLES20.glUniformMatrix4fv(shrinkMesh.vertexMatrixLocation, 1, false, GlBufferUtil.VERTEX_MATRIX, 0);
                    GLES20.glUniformMatrix4fv(shrinkMesh.textureMatrixLocation, 1, false, GlBufferUtil.TEXTURE_MATRIX, 0);
                    GLES20.glEnableVertexAttribArray(shrinkMesh.positionLocation);
                    GLES20.glVertexAttribPointer(shrinkMesh.positionLocation, 2, GLES20.GL_FLOAT, false, 8,
                            GlUtil.toFloatBuffer(shrinkMesh.vertices));
                    GLES20.glEnableVertexAttribArray(shrinkMesh.texCoordLocation);
                    GLES20.glVertexAttribPointer(shrinkMesh.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8,
                            GlBufferUtil.toFloatBuffer(shrinkMesh.texCoords));
                    short[] meshIndices = shrinkMesh.indices;
                    if (meshIndices != null) {
                        // The short indices are copied into a direct, native-order buffer of 2
                        // bytes each, rewound to position 0 so GL reads from the start. Without
                        // indices, 8 floats (4 vertices) draw as a fan and any other count as
                        // separate triangles.
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, meshIndices.length, GLES20.GL_UNSIGNED_SHORT,
                                (ShortBuffer) ((Buffer) ByteBuffer.allocateDirect(meshIndices.length * 2)
                                        .order(ByteOrder.nativeOrder()).asShortBuffer().put(meshIndices)).position(0));
                    } else {
                        float[] vertices = shrinkMesh.vertices;
                        GLES20.glDrawArrays(vertices.length == 8 ? GLES20.GL_TRIANGLE_FAN : GLES20.GL_TRIANGLES, 0,
                                vertices.length / 2);
                    }
                    GLES20.glDisableVertexAttribArray(shrinkMesh.positionLocation);
                    GLES20.glDisableVertexAttribArray(shrinkMesh.texCoordLocation);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    GLES20.glUseProgram(0);
                    // GL errors are only logged; the drawn frame is still used.
                    int glGetError = GLES20.glGetError();
                    if (glGetError != GLES20.GL_NO_ERROR) {
                        android.util.Log.e("ShrinkFilter", "error code=" + glGetError);
                    }
                    texturePool.end();
                    // The consumed input is unbound before its output takes its place.
                    headSizeResultFrame.unbind();

                    headSizeResultFrame = shrinkOutFrame;
                }
            }
        }

        // Hands over from src to the head result, which becomes the hip stage's input.
        src.unbind();
        headSizeResultFrame.bind();

        Frame hipResultFrame = headSizeResultFrame;
        if (faceData != null && maxFaceCount > 0) {
            for (BeautyBodyEditInfo beautyBodyEditInfo : editInfos) {
                if (beautyBodyEditInfo.targetIndex >= maxFaceCount) {
                    continue;
                }

                // Runs only when the hip intensity differs from 0 by more than 0.00001. The
                // intensity goes into the target person's slot, and setFaceData receives the full
                // data with the same index.
                if (Math.abs(beautyBodyEditInfo.getIntensityInfo().hipIntensity - 0.0f) > 0.00001f) {
                    bodyWarpFilter.width = srcWidth;
                    bodyWarpFilter.height = srcHeight;
                    bodyWarpFilter.prepare();
                    bodyWarpFilter.hipIntensities[beautyBodyEditInfo.targetIndex] = beautyBodyEditInfo.getIntensityInfo().hipIntensity;
                    bodyWarpFilter.setFaceData(faceData, beautyBodyEditInfo.targetIndex);
                    Frame bodyWarpOutFrame = texturePool.obtain(srcWidth, srcHeight);
                    texturePool.begin(bodyWarpOutFrame);
                    bodyWarpFilter.draw(hipResultFrame.textureId);
                    texturePool.end();
                    hipResultFrame.unbind();

                    hipResultFrame = bodyWarpOutFrame;
                }
            }
        }

        headSizeResultFrame.unbind();
        hipResultFrame.bind();

        Frame bodyResultFrame = hipResultFrame;
        if (faceData != null && maxFaceCount > 0) {
            for (BeautyBodyEditInfo beautyBodyEditInfo : editInfos) {
                if (beautyBodyEditInfo.targetIndex >= maxFaceCount) {
                    continue;
                }

                // Runs when either the neck or the shoulder intensity is non-zero. It resets that
                // person's neckOffsets slot to 0 and draws over the latest result, so edits chain.
                if (Math.abs(beautyBodyEditInfo.getIntensityInfo().swanNeckIntensity - 0.0f) > 0.00001f
                    || Math.abs(beautyBodyEditInfo.getIntensityInfo().shoulderIntensity - 0.0f) > 0.00001f) {
                    bodyWarpFilter.prepare();
                    bodyWarpFilter.width = srcWidth;
                    bodyWarpFilter.height = srcHeight;
                    bodyWarpFilter.swanNeckIntensities[beautyBodyEditInfo.targetIndex] = beautyBodyEditInfo.getIntensityInfo().swanNeckIntensity;
                    bodyWarpFilter.shoulderIntensities[beautyBodyEditInfo.targetIndex] = beautyBodyEditInfo.getIntensityInfo().shoulderIntensity;
                    bodyWarpFilter.neckOffsets[beautyBodyEditInfo.targetIndex] = 0.0f;
                    bodyWarpFilter.setFaceData(faceData, beautyBodyEditInfo.targetIndex);
                    Frame bodyWarpOutFrame = texturePool.obtain(srcWidth, srcHeight);
                    texturePool.begin(bodyWarpOutFrame);
                    bodyWarpFilter.draw(bodyResultFrame.textureId);
                    texturePool.end();
                    bodyResultFrame.unbind();

                    bodyResultFrame = bodyWarpOutFrame;
                }
            }
        }

        hipResultFrame.unbind();
        bodyResultFrame.bind();

        Frame slimResultFrame = bodyResultFrame;
        for (BeautyBodyEditInfo beautyBodyEditInfo : editInfos) {
            if (beautyBodyEditInfo.targetIndex >= maxFaceCount) {
                continue;
            }

            BeautyBodyIntensityInfo intensityInfo = beautyBodyEditInfo.getIntensityInfo();

            // Slim writes its intensity into slot targetIndex * 4 + 2 of slimParams and passes 0
            // as setFaceData's third argument, where applyTaller passes faceIndex.
            if (faceData != null && Math.abs(intensityInfo.slimIntensity - 0.0f) > 0.00001) {

                slimFilter.prepare();
                slimFilter.width = srcWidth;
                slimFilter.height = srcHeight;
                slimFilter.slimMode = beautyBodyEditInfo.getIntensityInfo().slimMode;
                slimFilter.slimParams[beautyBodyEditInfo.targetIndex * 4 + 2] = 0 + 1.0f * intensityInfo.slimIntensity;
                slimFilter.setFaceData(faceData, beautyBodyEditInfo.targetIndex, 0);
                Frame slimOutFrame = texturePool.obtain(srcWidth, srcHeight);
                texturePool.begin(slimOutFrame);
                slimFilter.draw(slimResultFrame.textureId);
                texturePool.end();
                slimResultFrame.unbind();

                slimResultFrame = slimOutFrame;
            }
        }
        bodyResultFrame.unbind();

        // applyTaller binds the slim result itself and returns either that frame or a newly drawn
        // one.
        Frame output = applyTaller(slimResultFrame, srcWidth, srcHeight, faceData, maxFaceCount);
        slimResultFrame.unbind();
        return output;
    }

    /**
     * Applies the height change for each edit info whose targetIndex equals min(faceIndex,
     * maxFaceCount) and whose taller intensity is non-zero. A positive intensity takes one
     * slimFilter pass; a negative one adds a tallerFilter pass driven by a progress value computed
     * from body points. Returns src, bound at entry, when nothing is drawn.
     */
    public final Frame applyTaller(Frame src, int srcWidth, int srcHeight, float[] faceData, int maxFaceCount) {

        src.bind();
        Frame tallerResultFrame = src;

        for (BeautyBodyEditInfo beautyBodyEditInfo : editInfos) {
            if (beautyBodyEditInfo.targetIndex >= maxFaceCount) {
                continue;
            }

            BeautyBodyIntensityInfo intensityInfo = beautyBodyEditInfo.getIntensityInfo();

            if (faceData != null && maxFaceCount > 0 && Math.abs(intensityInfo.tallerIntensity - 0.0f) > 0.00001f) {
                // The clamp lets faceIndex equal maxFaceCount, which no targetIndex that passed
                // the check above can match, so in that case no pass runs.
                int faceIndex = Math.min(this.faceIndex, maxFaceCount);
                if (faceIndex != beautyBodyEditInfo.targetIndex) {
                    continue;
                }
                float tallerScale = intensityInfo.tallerIntensity;
                // Negative intensities are cut to 40%, then mapped to a scale near 1: intensity 1
                // gives 1.3, and intensity -1 gives -0.4 and so 0.88.
                if (tallerScale < 0) {
                    tallerScale *= 0.4f;
                }
                slimFilter.width = srcWidth;
                slimFilter.height = srcHeight;
                slimFilter.prepare();
                slimFilter.tallerScale = tallerScale * 0.29999995f + 1.0f;
                slimFilter.setFaceData(faceData, beautyBodyEditInfo.targetIndex, faceIndex);
                Frame slimOutFrame = texturePool.obtain(srcWidth, srcHeight);
                texturePool.begin(slimOutFrame);
                slimFilter.draw(tallerResultFrame.textureId);
                texturePool.end();
                tallerResultFrame.unbind();

                // For a negative intensity the slim output is run through tallerFilter into a
                // second pooled frame, which replaces it as the result.
                if (intensityInfo.tallerIntensity < 0) {
                    tallerResultFrame = texturePool.obtain(srcWidth, srcHeight);
                    texturePool.begin(tallerResultFrame);
                    float scale = slimFilter.tallerScale;

                    if (scale >= 1.0f) {
                        tallerFilter.progress = 1.0f;
                    } else {
                        PointF eye1 = tallerFilter.getPoint(faceData, faceIndex, 5);
                        PointF eye2 = tallerFilter.getPoint(faceData, faceIndex, 6);
                        PointF leftArmTop = tallerFilter.getPoint(faceData, faceIndex, 11);
                        PointF rightArmTop = tallerFilter.getPoint(faceData, faceIndex, 12);
                        PointF leftKnee = tallerFilter.getPoint(faceData, faceIndex, 13);
                        PointF rightKnee = tallerFilter.getPoint(faceData, faceIndex, 14);

                        // height is the pixel span from the smaller y of keypoints 5 and 6 to the
                        // larger y of 11 and 12. offsetY blends the keypoints' y values 70/30
                        // without scaling to pixels. Example: srcHeight 1280 and y values 0.2, 0.5
                        // and 0.75 for the three pairs give height 384, center.y 0.575, base 153.6
                        // and offset 460.8. With scale 0.88, deltaH = 0.88 * 614.4 - 614.4 =
                        // -73.728, and 0.575 + 460.8 < 1280, so targetH is 1206.272 and progress
                        // 0.9424.
                        float height = (Math.max(leftArmTop.y, rightArmTop.y) - Math.min(eye1.y, eye2.y)) * srcHeight;
                        float offsetY = Math.min(leftArmTop.y, rightArmTop.y) * 0.7f + Math.max(leftKnee.y, rightKnee.y) * 0.3f;
                        PointF center = new PointF((leftKnee.x + rightKnee.x) / 2.0f, offsetY);
                        float base = height * 0.4f;
                        float offset = height * 1.2f;
                        float baseTailHeight = base + offset;
                        float deltaH = scale * baseTailHeight - baseTailHeight;
                        float targetH;
                        if (center.y + offset < srcHeight) {
                            targetH = deltaH + srcHeight;
                        } else {
                            // When center.y + offset reaches srcHeight, top = center.y - base
                            // anchors the formula. The room below base + top is stretched by
                            // offset / (1.15 * deltaH + offset), and top + base - 0.15 * deltaH is
                            // added.
                            float top = center.y - base;
                            targetH = (srcHeight - (base + top)) / (offset / (deltaH * 1.15f + offset)) + (top + (-0.15f * deltaH + base));
                        }

                        tallerFilter.progress = targetH / srcHeight;
                    }

                    int textureId = slimOutFrame.textureId;
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glUseProgram(tallerFilter.program);
                    // The shader receives 1 - progress, so 0.9424 becomes 0.0576. The quad is
                    // drawn as a 4-vertex strip from the shared GlUtil vertex and texture buffers.
                    GLES20.glUniform1f(tallerFilter.progressLocation, 1.0f - tallerFilter.progress);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    GLES20.glUniform1i(tallerFilter.textureLocation, 0);
                    GLES20.glEnableVertexAttribArray(tallerFilter.positionLocation);
                    GLES20.glVertexAttribPointer(tallerFilter.positionLocation, 2, GLES20.GL_FLOAT, false, 8,
                            GlUtil.VERTEX_BUFFER);
                    GLES20.glEnableVertexAttribArray(tallerFilter.texCoordLocation);
                    GLES20.glVertexAttribPointer(tallerFilter.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8,
                            GlUtil.TEXTURE_BUFFER);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    GLES20.glDisableVertexAttribArray(tallerFilter.positionLocation);
                    GLES20.glDisableVertexAttribArray(tallerFilter.texCoordLocation);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    GLES20.glUseProgram(0);
                    int glGetError = GLES20.glGetError();
                    if (glGetError != GLES20.GL_NO_ERROR) {
                        Log.e(TallerFilter.class.getSimpleName(), "" + glGetError);
                    }
                    texturePool.end();
                    slimOutFrame.unbind();
                    // continue keeps the tallerFilter frame as the result instead of the slim
                    // output assigned below.
                    continue;
                }
                // For a positive intensity the slim output is the result.
                tallerResultFrame = slimOutFrame;
            }
        }
        return tallerResultFrame;
    }

    /**
     * Wraps this drawer and the frame rate in a TaskRunnable and hands it to the renderer's
     * postEncode.
     */
    public void scheduleRender(int fps) {
        TaskRunnable task = new TaskRunnable(this, fps);
        renderer.postEncode(task);
    }

    /**
     * Each helper is cleaned up only when the renderer, which these casts require to be a
     * BaseRenderer, maps that pass to this drawer. Cleanup removes the pass from passes, deletes
     * its program unless it is already -1 and then sets it to -1, and clears the field so later
     * calls skip it. The GL deletes need a current GL context on the calling thread.
     */
    @Override
    public void release() {
        if (bodyWarpFilter != null && ((BaseRenderer) renderer).getPass(bodyWarpFilter) == this) {
            ((BaseRenderer) renderer).passes.remove(bodyWarpFilter);
            if (bodyWarpFilter.program != -1) {
                GLES20.glDeleteProgram(bodyWarpFilter.program);
                bodyWarpFilter.program = -1;
            }
            bodyWarpFilter = null;
        }
        if (slimFilter != null && ((BaseRenderer) renderer).getPass(slimFilter) == this) {
            ((BaseRenderer) renderer).passes.remove(slimFilter);
            if (slimFilter.program != -1) {
                GLES20.glDeleteProgram(slimFilter.program);
                slimFilter.program = -1;
            }
            slimFilter = null;
        }
        if (tallerFilter != null && ((BaseRenderer) renderer).getPass(tallerFilter) == this) {
            ((BaseRenderer) renderer).passes.remove(tallerFilter);
            if (tallerFilter.program != -1) {
                GLES20.glDeleteProgram(tallerFilter.program);
                tallerFilter.program = -1;
            }
            tallerFilter = null;
        }
        // shrinkMesh frees itself through its own release instead of a direct program delete.
        if (shrinkMesh != null && ((BaseRenderer) renderer).getPass(shrinkMesh) == this) {
            ((BaseRenderer) renderer).passes.remove(shrinkMesh);
            shrinkMesh.release();
            shrinkMesh = null;
        }
    }
}
