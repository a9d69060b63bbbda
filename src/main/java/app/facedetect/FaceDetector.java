/*
 * Converts face landmarks between a 106-point layout and a 72-point layout, builds FaceInfoBean
 * objects with a tilt angle and landmark bounds, and starts face detection. reorderLandmarks maps
 * 106 points down to 72 through landmarkIndexMap, while toLandmarkPoints expands 72 points back to
 * 106 and interpolates the slots its input lacks. detectFaceRemote returns the response of a POST
 * carrying a compressed, encoded image. The other detect methods hand the bitmap and listener to a
 * FaceLandmarkTask or FaceInfoTask on HandlerUtil's thread pool. The checked variants need a valid
 * bitmap and a ready FaceModelManager, and tell the listener at once when either is missing.
 * resetDetection clears the shared FaceDetectState detecting flag.
 */
package app.facedetect;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;

import codec.TextCodec;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import detector.FaceModelManager;
import app.util3.CommonUtils;
import landmark.LandmarkUtil;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    /**
     * Maps each of the 72 output points, in order, to the index of a point in the 106-point
     * layout. reorderLandmarks reads x at index*2 and y at index*2+1, and the largest index is
     * 105, so its input needs at least 212 floats. Entries 47 and 48 both hold 78, and entries 55
     * and 56 both hold 79.
     */
    public static int[] landmarkIndexMap = {0, 3, 6, 9, 12, 14, 16,
            18, 20, 23, 26, 29, 32, 52, 53, 72, 54, 55, 56, 73, 57, 104, 33, 34, 35, 36,
            67, 66, 65, 64, 58, 59, 75, 60, 61, 62, 76, 63, 105, 68, 39, 40, 41, 42, 71,
            70, 69, 78, 78, 80, 82, 48, 50, 83, 81, 79, 79, 46, 84, 85, 87, 89, 90, 91,
            93, 95, 97, 98, 99, 101, 102, 103};

    /**
     * Among the methods here, detectIfAvailable and resetDetection call onDetectFailed, and
     * detectWithFallback calls onDetectFinished with true, when detection cannot start.
     */
    public interface FaceDetectListener {
        void onFacesDetected(final List<FaceInfoBean> faceInfoBeans, boolean hasPose);

        void onDetectFailed();

        void onDetectFinished(boolean unavailable);

        void onFaceDetected(FaceInfoBean faceInfoBean);
    }

    /**
     * Produces 72 points as 144 floats by copying x,y pairs through landmarkIndexMap. Example:
     * output point 15 takes input point 72, so result[30] and result[31] come from landmarks[144]
     * and landmarks[145].
     */
    public static float[] reorderLandmarks(final float[] landmarks) {
        float[] result = new float[144];
        for (int i = 0; i < 144; i += 2) {
            int index = landmarkIndexMap[i / 2];
            result[i] = landmarks[index * 2];
            result[i + 1] = landmarks[index * 2 + 1];
        }
        // Point 48 copies input 78 just like point 47, so it is replaced by the midpoint of points
        // 47 and 49; for example, x values 100 and 110 give 105.
        result[96] = (result[94] + result[98]) / 2f;
        result[97] = (result[95] + result[99]) / 2f;
        // Likewise, point 55 matches point 56 because both copy input 79, so point 55 becomes the
        // midpoint of points 54 and 56.
        result[110] = (result[108] + result[112]) / 2f;
        result[111] = (result[109] + result[113]) / 2f;
        return result;
    }

    /**
     * Copies one face's 212 landmark floats out of a packed array. The array has one leading
     * float, then 216 floats per face, and the first 4 floats of each face are skipped. Example:
     * faceIndex 1 starts at 217 and copies indices 221 to 432, so the array needs a length of at
     * least 433. A negative index or an array that is too short yields all zeros.
     */
    public static float[] extractFaceLandmarks(float[] landmarks, int faceIndex) {
        final int floatInfoNum = 212;
        final int faceInfoStart = faceIndex * 216 + 1;
        float[] infos = new float[floatInfoNum];
        if (faceIndex >= 0 && faceInfoStart + 216 <= landmarks.length) {
            System.arraycopy(landmarks, faceInfoStart + 4, infos, 0, floatInfoNum);
        }
        return infos;
    }


    /**
     * Returns the raw response text, or null if compressing, encoding or the request throws. The
     * image is sent as JPEG at quality 50, encoded as Base64, then passed through TextCodec and
     * ImageParamEncoder. The form body puts it after fixed options that ask for up to 10 faces and
     * a list of attributes, including landmarks.
     */
    public static String detectFaceRemote(final Bitmap bitmap, final String token) {
        String url = "https://aip.baidubce.com/rest/2.0/face/v1/detect";
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            byte[] bytes = bos.toByteArray();
            // The string has no line breaks before it is encoded further.
            String imgStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
            String encode = ImageParamEncoder.encode(TextCodec.encode(imgStr));
            String paramStr = "max_face_num=10" + "&face_fields=age,beauty,expression,faceshape,gender,glasses,landmark,race,qualities";
            // URL-encoding keeps characters that are reserved in the form body, such as + = &,
            // from splitting or altering the image value.
            String param = paramStr + "&image=" + URLEncoder.encode(encode, "UTF-8");
            // The token goes to AppUtils.postRequest as a separate argument, not inside the
            // parameter string.
            String ret = AppUtils.postRequest(url, token, param);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds a FaceInfoBean holding the landmarks, the tilt angle between the two eye points, and
     * a RectF that bounds every landmark. isRemote selects points 21 and 38 of the 72-point
     * layout; otherwise it selects points 104 and 105 of the 106-point layout. The landmarks must
     * therefore hold at least 78 or 212 floats respectively.
     */
    public static FaceInfoBean buildFaceInfo(float[] landmarks, float[] rect, boolean isRemote) {
        Matrix mFaceMatrix = new Matrix();
        FaceInfoBean faceInfoBean;
        int eyeLeft = isRemote ? 21 : 104;
        int eyeRight = isRemote ? 38 : 105;
        PointF leftEyeBall = new PointF(landmarks[eyeLeft * 2], landmarks[eyeLeft * 2 + 1]);
        PointF rightEyeBall = new PointF(landmarks[eyeRight * 2], landmarks[eyeRight * 2 + 1]);
        // Gives the angle in degrees from atan2 of the vector between the eyes. Left (100,100) and
        // right (200,200) give 45, a level pair gives 0, and results stay within -180 to 180.
        float faceAngle = (float) (Math.atan2((double) (rightEyeBall.y - leftEyeBall.y), (double) (rightEyeBall.x - leftEyeBall.x)) / Math.PI * 180.0d);
        mFaceMatrix.reset();
        faceInfoBean = new FaceInfoBean();
        faceInfoBean.setLandmark(landmarks);
        faceInfoBean.setAngle(faceAngle);
        float x = rect[0];
        float y = rect[1];
        float width = Math.abs(rect[2] - rect[0]);
        float height = Math.abs(rect[3] - rect[1]);

        float[] corners = new float[8];
        corners[0] = x;
        corners[1] = y;
        corners[2] = x + width;
        corners[3] = y;
        corners[4] = x + width;
        corners[5] = y + height;
        corners[6] = x;
        corners[7] = y + height;
        mFaceMatrix.postRotate(faceInfoBean.getAngle(), x, y);
        mFaceMatrix.mapPoints(corners);
        List<PointF> topPoints = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PointF pointF = new PointF();
            pointF.x = corners[i * 2];
            pointF.y = corners[i * 2 + 1];
            topPoints.add(pointF);
        }

        // Bounding box of all landmarks
        float left = Integer.MAX_VALUE;
        float top = Integer.MAX_VALUE;
        float right = Integer.MIN_VALUE;
        float bottom = Integer.MIN_VALUE;
        // Even indices are x and odd indices are y. Starting from the Integer extremes lets the
        // first pair set every bound. Example: points (10,40) and (30,20) give RectF(10,20,30,40).
        for (int i = 0; i < landmarks.length; i++) {
            if (i % 2 == 0) {
                left = Math.min(left, landmarks[i]);
                right = Math.max(right, landmarks[i]);
            } else {
                top = Math.min(top, landmarks[i]);
                bottom = Math.max(bottom, landmarks[i]);
            }
        }
        // The stored box is taken from the landmarks, not from the rect argument.
        faceInfoBean.setRectF(new RectF(left, top, right, bottom));
        return faceInfoBean;
    }

    // Converts 72 landmark points into the 106-point layout
    public static int[] toLandmarkPoints(final int[] points) {
        // Reads the first 144 ints, so points must hold at least that many; the method returns 212
        // ints, two per slot.
        float[] source = new float[144];
        for (int i = 0; i < 144; i++) {
            source[i] = (float) points[i];
        }
        // Index in the 106-point layout -> index in the 72-point input
        SparseIntArray faceIndexMap = new SparseIntArray();
        faceIndexMap.put(0, 0);
        faceIndexMap.put(3, 1);
        faceIndexMap.put(6, 2);
        faceIndexMap.put(9, 3);
        faceIndexMap.put(12, 4);
        faceIndexMap.put(14, 5);
        faceIndexMap.put(16, 6);
        faceIndexMap.put(18, 7);
        faceIndexMap.put(20, 8);
        faceIndexMap.put(23, 9);
        faceIndexMap.put(26, 10);
        faceIndexMap.put(29, 11);
        faceIndexMap.put(32, 12);
        faceIndexMap.put(52, 13);
        faceIndexMap.put(53, 14);
        faceIndexMap.put(72, 15);
        faceIndexMap.put(54, 16);
        faceIndexMap.put(55, 17);
        faceIndexMap.put(56, 18);
        faceIndexMap.put(73, 19);
        faceIndexMap.put(57, 20);
        faceIndexMap.put(104, 21);
        faceIndexMap.put(33, 22);
        faceIndexMap.put(34, 23);
        faceIndexMap.put(35, 24);
        faceIndexMap.put(36, 25);
        faceIndexMap.put(67, 26);
        faceIndexMap.put(66, 27);
        faceIndexMap.put(65, 28);
        faceIndexMap.put(64, 29);
        faceIndexMap.put(58, 30);
        faceIndexMap.put(59, 31);
        faceIndexMap.put(75, 32);
        faceIndexMap.put(60, 33);
        faceIndexMap.put(61, 34);
        faceIndexMap.put(62, 35);
        faceIndexMap.put(76, 36);
        faceIndexMap.put(63, 37);
        faceIndexMap.put(105, 38);
        faceIndexMap.put(68, 39);
        faceIndexMap.put(39, 40);
        faceIndexMap.put(40, 41);
        faceIndexMap.put(41, 42);
        faceIndexMap.put(42, 43);
        faceIndexMap.put(71, 44);
        faceIndexMap.put(70, 45);
        faceIndexMap.put(69, 46);
        // Source points 48 and 55 get no key; they are the midpoints that reorderLandmarks writes
        // in place of duplicates.
        faceIndexMap.put(78, 47);
        faceIndexMap.put(80, 49);
        faceIndexMap.put(82, 50);
        faceIndexMap.put(48, 51);
        faceIndexMap.put(50, 52);
        faceIndexMap.put(83, 53);
        faceIndexMap.put(81, 54);
        faceIndexMap.put(79, 56);
        faceIndexMap.put(46, 57);
        faceIndexMap.put(84, 58);
        faceIndexMap.put(85, 59);
        faceIndexMap.put(87, 60);
        faceIndexMap.put(89, 61);
        faceIndexMap.put(90, 62);
        faceIndexMap.put(91, 63);
        faceIndexMap.put(93, 64);
        faceIndexMap.put(95, 65);
        faceIndexMap.put(97, 66);
        faceIndexMap.put(98, 67);
        faceIndexMap.put(99, 68);
        faceIndexMap.put(101, 69);
        faceIndexMap.put(102, 70);
        faceIndexMap.put(103, 71);
        // These extra keys reuse source points already mapped elsewhere: 96 and 100 repeat 58 and
        // 62, and 74 and 77 repeat 21 and 38, which are also used at slots 104 and 105.
        faceIndexMap.put(96, 58);
        faceIndexMap.put(100, 62);
        faceIndexMap.put(74, 21);
        faceIndexMap.put(77, 38);
        float[] result = new float[212];
        // Copies each mapped slot; slots without a key stay 0 until the computed points below fill
        // them. The map and those later writes together cover all 106 slots.
        for (int index = 0; index < 106; index++) {
            int sourceIndex = faceIndexMap.get(index, -1);
            if (sourceIndex >= 0) {
                result[index * 2] = source[sourceIndex * 2];
                result[(index * 2) + 1] = source[(sourceIndex * 2) + 1];
            }
        }
        PointF src0 = LandmarkUtil.getPoint(source, 0);
        PointF src1 = LandmarkUtil.getPoint(source, 1);
        PointF src2 = LandmarkUtil.getPoint(source, 2);
        PointF src3 = LandmarkUtil.getPoint(source, 3);
        PointF src4 = LandmarkUtil.getPoint(source, 4);
        PointF src5 = LandmarkUtil.getPoint(source, 5);
        PointF src6 = LandmarkUtil.getPoint(source, 6);
        PointF src7 = LandmarkUtil.getPoint(source, 7);
        PointF src8 = LandmarkUtil.getPoint(source, 8);
        PointF src9 = LandmarkUtil.getPoint(source, 9);
        PointF src10 = LandmarkUtil.getPoint(source, 10);
        PointF src11 = LandmarkUtil.getPoint(source, 11);
        PointF src12 = LandmarkUtil.getPoint(source, 12);

        // Points missing from the input are interpolated along the face contour
        PointF pt1 = LandmarkUtil.interpolate(new PointF[]{src0, src0, src1, src2}, 1F / 3F);
        PointF pt2 = LandmarkUtil.interpolate(new PointF[]{src0, src0, src1, src2}, 2F / 3F);

        // Each group lists four consecutive contour points, repeating an end point where the
        // contour starts or ends. The middle two points are the ones mapped to the slots on either
        // side of the slot being filled. Example: pt4 and pt5 fill slots 4 and 5, between slots 3
        // and 6 (source points 1 and 2), at 1/3 and 2/3. A 0.5 call fills a single gap, as pt13
        // does between slots 12 and 14.
        PointF pt4 = LandmarkUtil.interpolate(new PointF[]{src0, src1, src2, src3}, 1F / 3F);
        PointF pt5 = LandmarkUtil.interpolate(new PointF[]{src0, src1, src2, src3}, 2F / 3F);
        PointF pt7 = LandmarkUtil.interpolate(new PointF[]{src1, src2, src3, src4}, 1F / 3F);
        PointF pt8 = LandmarkUtil.interpolate(new PointF[]{src1, src2, src3, src4}, 2F / 3F);
        PointF pt10 = LandmarkUtil.interpolate(new PointF[]{src2, src3, src4, src5}, 1F / 3F);
        PointF pt11 = LandmarkUtil.interpolate(new PointF[]{src2, src3, src4, src5}, 2F / 3F);
        PointF pt13 = LandmarkUtil.interpolate(new PointF[]{src3, src4, src5, src6}, 0.5F);
        PointF pt15 = LandmarkUtil.interpolate(new PointF[]{src4, src5, src6, src7}, 0.5F);
        // The other side of the contour runs backwards from source point 12; pt31 and pt30 lie
        // between slots 32 and 29.
        PointF pt31 = LandmarkUtil.interpolate(new PointF[]{src12, src12, src11, src10}, 1F / 3F);
        PointF pt30 = LandmarkUtil.interpolate(new PointF[]{src12, src12, src11, src10}, 2F / 3F);
        PointF pt28 = LandmarkUtil.interpolate(new PointF[]{src12, src11, src10, src9}, 1F / 3F);
        PointF pt27 = LandmarkUtil.interpolate(new PointF[]{src12, src11, src10, src9}, 2F / 3F);
        PointF pt25 = LandmarkUtil.interpolate(new PointF[]{src11, src10, src9, src8}, 1F / 3F);
        PointF pt24 = LandmarkUtil.interpolate(new PointF[]{src11, src10, src9, src8}, 2F / 3F);
        PointF pt22 = LandmarkUtil.interpolate(new PointF[]{src10, src9, src8, src7}, 1F / 3F);
        PointF pt21 = LandmarkUtil.interpolate(new PointF[]{src10, src9, src8, src7}, 2F / 3F);
        PointF pt19 = LandmarkUtil.interpolate(new PointF[]{src9, src8, src7, src6}, 0.5F);
        PointF pt17 = LandmarkUtil.interpolate(new PointF[]{src8, src7, src6, src5}, 0.5F);
        PointF src25 = LandmarkUtil.getPoint(source, 25);
        PointF src26 = LandmarkUtil.getPoint(source, 26);
        PointF src27 = LandmarkUtil.getPoint(source, 27);
        PointF src39 = LandmarkUtil.getPoint(source, 39);
        PointF src40 = LandmarkUtil.getPoint(source, 40);

        PointF src46 = LandmarkUtil.getPoint(source, 46);
        // Slot 37 is built by CommonUtils from source point 26, using the direction and the
        // distance between points 25 and 27. Slot 38 is built the same way from point 39, using
        // points 40 and 46.
        PointF offsetAlongVector = CommonUtils.offsetAlongVector(src26, CommonUtils.normalizedDirection(src27, src25), CommonUtils.pointDistance(src25, src27));
        PointF offsetAlongVector2 = CommonUtils.offsetAlongVector(src39, CommonUtils.normalizedDirection(src46, src40), CommonUtils.pointDistance(src40, src46));
        PointF src17 = LandmarkUtil.getPoint(source, 17);
        PointF src30 = LandmarkUtil.getPoint(source, 30);
        PointF src47 = LandmarkUtil.getPoint(source, 47);
        PointF src50 = LandmarkUtil.getPoint(source, 50);
        PointF src51 = LandmarkUtil.getPoint(source, 51);
        PointF src52 = LandmarkUtil.getPoint(source, 52);
        PointF src53 = LandmarkUtil.getPoint(source, 53);
        PointF src56 = LandmarkUtil.getPoint(source, 56);
        PointF src57 = LandmarkUtil.getPoint(source, 57);
        // pt43 comes from source points 17, 47, 56 and 30; slots 44 and 45 then come from
        // lerpPoint between pt43 and source point 57 at 1/3 and 2/3.
        PointF pt43 = LandmarkUtil.interpolate(new PointF[]{src17, src47, src56, src30}, 0.5F);
        PointF pointLerp1 = CommonUtils.lerpPoint(pt43, src57, 1.0f / 3.0f);
        PointF pointLerp2 = CommonUtils.lerpPoint(pt43, src57, 2.0f / 3.0f);
        PointF pt47 = LandmarkUtil.interpolate(new PointF[]{src51, src50, src51, src52}, 0.5F);
        PointF pt49 = LandmarkUtil.interpolate(new PointF[]{src50, src51, src52, src53}, 0.5F);
        PointF pt51 = LandmarkUtil.interpolate(new PointF[]{src51, src52, src53, src53}, 0.5F);

        PointF src58 = LandmarkUtil.getPoint(source, 58);
        PointF src59 = LandmarkUtil.getPoint(source, 59);
        PointF src60 = LandmarkUtil.getPoint(source, 60);
        PointF src61 = LandmarkUtil.getPoint(source, 61);
        PointF src62 = LandmarkUtil.getPoint(source, 62);
        PointF src63 = LandmarkUtil.getPoint(source, 63);
        PointF src64 = LandmarkUtil.getPoint(source, 64);
        PointF src65 = LandmarkUtil.getPoint(source, 65);
        PointF pt92 = LandmarkUtil.interpolate(new PointF[]{src62, src63, src64, src65}, 0.5F);
        PointF pt94 = LandmarkUtil.interpolate(new PointF[]{src58, src65, src64, src63}, 0.5F);
        // pt86 and pt88 start from opposite ends, 58 and 62, of the same run of source points, and
        // each is taken at 2/3.
        PointF pt86 = LandmarkUtil.interpolate(new PointF[]{src58, src59, src60, src61}, 2f / 3);
        PointF pt88 = LandmarkUtil.interpolate(new PointF[]{src62, src61, src60, src59}, 2f / 3);

        // Slot n stores its x at result[2n] and its y at result[2n+1].
        result[(1 * 2)] = pt1.x;
        result[(1 * 2) + 1] = pt1.y;
        result[(2 * 2)] = pt2.x;
        result[(2 * 2) + 1] = pt2.y;
        result[(4 * 2)] = pt4.x;
        result[(4 * 2) + 1] = pt4.y;
        result[(5 * 2)] = pt5.x;
        result[(5 * 2) + 1] = pt5.y;
        result[(7 * 2)] = pt7.x;
        result[(7 * 2) + 1] = pt7.y;
        result[(8 * 2)] = pt8.x;
        result[(8 * 2) + 1] = pt8.y;
        result[(10 * 2)] = pt10.x;
        result[(10 * 2) + 1] = pt10.y;
        result[(11 * 2)] = pt11.x;
        result[(11 * 2) + 1] = pt11.y;
        result[(13 * 2)] = pt13.x;
        result[(13 * 2) + 1] = pt13.y;
        result[(15 * 2)] = pt15.x;
        result[(15 * 2) + 1] = pt15.y;
        result[(31 * 2)] = pt31.x;
        result[(31 * 2) + 1] = pt31.y;
        result[(30 * 2)] = pt30.x;
        result[(30 * 2) + 1] = pt30.y;
        result[(28 * 2)] = pt28.x;
        result[(28 * 2) + 1] = pt28.y;
        result[(27 * 2)] = pt27.x;
        result[(27 * 2) + 1] = pt27.y;
        result[(25 * 2)] = pt25.x;
        result[(25 * 2) + 1] = pt25.y;
        result[(24 * 2)] = pt24.x;
        result[(24 * 2) + 1] = pt24.y;
        result[(22 * 2)] = pt22.x;
        result[(22 * 2) + 1] = pt22.y;
        result[(21 * 2)] = pt21.x;
        result[(21 * 2) + 1] = pt21.y;
        result[(19 * 2)] = pt19.x;
        result[(19 * 2) + 1] = pt19.y;
        result[(17 * 2)] = pt17.x;
        result[(17 * 2) + 1] = pt17.y;
        result[(37 * 2)] = offsetAlongVector.x;
        result[(37 * 2) + 1] = offsetAlongVector.y;
        result[(38 * 2)] = offsetAlongVector2.x;
        result[(38 * 2) + 1] = offsetAlongVector2.y;
        result[(43 * 2)] = pt43.x;
        result[(43 * 2) + 1] = pt43.y;
        result[(44 * 2)] = pointLerp1.x;
        result[(44 * 2) + 1] = pointLerp1.y;
        result[(45 * 2)] = pointLerp2.x;
        result[(45 * 2) + 1] = pointLerp2.y;
        result[(47 * 2)] = pt47.x;
        result[(47 * 2) + 1] = pt47.y;
        result[(49 * 2)] = pt49.x;
        result[(49 * 2) + 1] = pt49.y;
        result[(51 * 2)] = pt51.x;
        result[(51 * 2) + 1] = pt51.y;
        result[(92 * 2)] = pt92.x;
        result[(92 * 2) + 1] = pt92.y;
        result[(94 * 2)] = pt94.x;
        result[(94 * 2) + 1] = pt94.y;
        result[(86 * 2)] = pt86.x;
        result[(86 * 2) + 1] = pt86.y;
        result[(88 * 2)] = pt88.x;
        result[(88 * 2) + 1] = pt88.y;
        // Rounds by adding 0.5 and truncating: 10.5 becomes 11 and 10.4 becomes 10, while
        // negatives truncate toward zero, so -1.7 becomes -1.
        int[] rounded = new int[212];
        for (int i = 0; i < 212; i++) {
            rounded[i] = (int) (result[i] + 0.5f);
        }
        return rounded;
    }

    /**
     * Submits a FaceLandmarkTask to HandlerUtil.threadPool without checking the bitmap or the
     * model, passing point, width, height and a final argument of 0. The method returns right
     * after submitting, and a null listener makes it do nothing.
     */
    public static void detectInBackground(final Bitmap bitmap, Point point, int width, int height, final FaceDetectListener listener, boolean hasPose) {
        if (listener == null) return;
        FaceLandmarkTask detectFaceTask = new FaceLandmarkTask(bitmap, listener, point, width, height, hasPose, 0);
        HandlerUtil.threadPool.submit(detectFaceTask);
    }

    /**
     * Logs the bitmap size and the current time, then submits a FaceInfoTask with a final argument
     * of 2 and no checks. The bitmap must be non-null, because getWidth is called on it here.
     */
    public static void detectNative(final Bitmap bitmap, final FaceDetectListener listener, boolean hasPose) {
        if (listener == null) return;
        Log.e("FaceDetect", "nativeFaceDetect: " + bitmap.getWidth() + " " + bitmap.getHeight());
        Log.e("FaceDetect", "nativeFaceDetect: " + System.currentTimeMillis());
        FaceInfoTask faceInfoTask = new FaceInfoTask(bitmap, listener, hasPose, 2);
        HandlerUtil.threadPool.submit(faceInfoTask);
    }

    /**
     * Submits the same task as detectInBackground, but with a final argument of 1, and only when
     * the bitmap is valid and the model is ready. Otherwise onDetectFailed runs at once on the
     * calling thread.
     */
    public static void detectIfAvailable(final Bitmap bitmap, Point point, int width, int height, final FaceDetectListener listener, boolean hasPose) {
        if (listener == null) return;
        if (BitmapUtil.isValid(bitmap) && FaceModelManager.instance.isReady()) {
            FaceLandmarkTask detectFaceTask = new FaceLandmarkTask(bitmap, listener, point, width, height, hasPose, 1);
            HandlerUtil.threadPool.submit(detectFaceTask);
            return;
        }
        listener.onDetectFailed();
    }

    /**
     * Submits a FaceInfoTask with a final argument of 0 when the bitmap and the model are usable.
     * Otherwise it reports onDetectFinished(true) at once rather than onDetectFailed.
     */
    public static void detectWithFallback(final Bitmap bitmap, final FaceDetectListener listener, final boolean hasPose) {
        if (listener == null) return;
        if (BitmapUtil.isValid(bitmap) && FaceModelManager.instance.isReady()) {
            FaceInfoTask faceInfoTask = new FaceInfoTask(bitmap, listener, hasPose, 0);
            HandlerUtil.threadPool.submit(faceInfoTask);
            return;
        }
        listener.onDetectFinished(true);
    }

    /**
     * Clears the shared detecting flag, then posts onDetectFailed through HandlerUtil with zero
     * delay instead of calling it directly. The listener must not be null, because building the
     * method reference on a null receiver throws NullPointerException.
     */
    public static void resetDetection(final FaceDetectListener listener) {
        if (FaceDetectState.INSTANCE.detecting) {
            FaceDetectState.INSTANCE.detecting = false;
        }
        HandlerUtil.postDelayed(listener::onDetectFailed, 0L);
    }

}
