/*
 * Detects the landmarks of one face in a bitmap and maps them into a larger coordinate space in
 * which the bitmap's middle lands on center. Mode 0 uses native detection and keeps the anim data.
 * Other modes use the remote service and pick the face nearest the bitmap's horizontal middle. An
 * empty result, a missing host or a mapped point beyond maxX or maxY calls
 * FaceDetector.resetDetection. A success posts a DispatchTask carrying the bean to the main
 * thread.
 */
package app.facedetect;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import com.welnolix.perfectme.bean.FaceDetectBean;
import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.dispatch3.DispatchTask;
import app.facenative.FaceNative;
import com.prilaren.utils.JsonUtil;

import java.util.Arrays;

// mode 0: native landmark detection with anim info; other modes: remote landmark detection
public final class FaceLandmarkTask implements Runnable {

    public final int mode;

    public final Bitmap bitmap;
    public final FaceDetector.FaceDetectListener callback;
    /**
     * Target position that the bitmap's middle is shifted onto.
     */
    public final Point center;
    /**
     * Upper limits for mapped coordinates. Only values above these limits reject a result; small
     * or negative coordinates still pass.
     */
    public final int maxX;
    public final int maxY;
    public final boolean detect106;

    public FaceLandmarkTask(Bitmap bitmap, FaceDetector.FaceDetectListener callback, Point center, int maxX, int maxY, boolean detect106, int mode) {
        this.mode = mode;
        this.bitmap = bitmap;
        this.callback = callback;
        this.center = center;
        this.maxX = maxX;
        this.maxY = maxY;
        this.detect106 = detect106;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                byte[] rgbBytes = BitmapUtil.toRgbBytes(bitmap);
                FaceNative.init();
                float[] result = FaceNative.nativeDetectAnim(rgbBytes, bitmap.getWidth(), bitmap.getHeight());
                // A null result or fewer than 10 floats counts as no face and resets detection.
                if (result == null || result.length < 10) {
                    FaceDetector.resetDetection(callback);
                    return;
                }
                // Each coordinate is shifted by the bitmap half-size and then by center. For
                // example, with a 200x100 bitmap and center (500, 300), x = 120 becomes 520 and y
                // = 40 becomes 290.
                int width2 = bitmap.getWidth() / 2;
                int height2 = bitmap.getHeight() / 2;
                // Starting at 1 skips the face count. Odd indices are treated as x and even
                // indices as y across the whole array, rectangle values included, and the first
                // value that is too large aborts the task.
                for (int i = 1; i < result.length; i++) {
                    if (i % 2 == 1) {
                        result[i] = result[i] - width2 + center.x;
                        if (result[i] > maxX) {
                            FaceDetector.resetDetection(callback);
                            return;
                        }
                    } else {
                        result[i] = result[i] - height2 + center.y;
                        if (result[i] > maxY) {
                            FaceDetector.resetDetection(callback);
                            return;
                        }
                    }
                }
                // Only the first face is used, and it needs indices 1 through 216 to exist.
                if (0 < result[0] && result.length > 216) {
                    float[] anim = new float[217];
                    anim[0] = 1;
                    System.arraycopy(result, 1, anim, 1, 216);
                    // The rectangle comes from indices 1 to 4 and the landmarks from index 5
                    // onward, the same layout FaceInfoTask reads for face 0.
                    FaceInfoBean faceInfo = FaceDetector.buildFaceInfo(
                            detect106 ? FaceDetector.extractFaceLandmarks(result, 0) : FaceDetector.reorderLandmarks(Arrays.copyOfRange(result, 5, 221)),
                            Arrays.copyOfRange(result, 1, 5), !detect106
                    );
                    faceInfo.setDetect106(detect106);
                    FaceInfoAnimBean bean = new FaceInfoAnimBean(faceInfo);
                    bean.setFaceAnimInfos(anim);
                    // DispatchTask hands the single FaceInfoAnimBean to the listener on the main
                    // thread.
                    HandlerUtil.runOnMainDelayed(new DispatchTask(callback, bean), 0L);
                } else {
                    FaceDetector.resetDetection(callback);
                }
                break;
            }
            default: {
                FaceInfoBean faceInfo = null;
                // Without a host, no request is made and detection is reset.
                String host = RemoteDetectConfig.getHost();
                if (host != null) {
                    String resultBeanString = FaceDetector.detectFaceRemote(bitmap, host);
                    FaceDetectBean faceDetectBean = JsonUtil.deserialize(resultBeanString, FaceDetectBean.class);
                    if (faceDetectBean != null && faceDetectBean.getResult_num() != 0) {
                        int width = bitmap.getWidth();
                        FaceDetectBean.ResultBean resultBean;
                        if (faceDetectBean.getResult().size() > 0) {
                            // pick the face whose landmark 57 lies closest to the horizontal center
                            int minDistance = width;
                            int closestIndex = 0;
                            for (int k = 0; k < faceDetectBean.getResult().size(); k++) {
                                int x = faceDetectBean.getResult().get(k).getLandmark72().get(57).getX();
                                int centerX = width / 2;
                                if (minDistance > Math.abs(x - centerX)) {
                                    minDistance = Math.abs(faceDetectBean.getResult().get(k).getLandmark72().get(57).getX() - centerX);
                                    closestIndex = k;
                                }
                            }
                            resultBean = faceDetectBean.getResult().get(closestIndex);
                        } else {
                            resultBean = faceDetectBean.getResult().get(0);
                        }
                        // get faceInfo
                        if (resultBean != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            faceInfo = new FaceInfoBean();
                            int[] landmarks = new int[resultBean.getLandmark72().size() * 2];
                            int width2 = bitmap.getWidth() / 2;
                            int height2 = bitmap.getHeight() / 2;
                            // Points are shifted the same way as in mode 0. The first point past
                            // maxX or maxY discards the whole face and ends the loop.
                            for (int pointIndex = 0; pointIndex < resultBean.getLandmark72().size(); pointIndex++) {
                                landmarks[pointIndex * 2] = resultBean.getLandmark72().get(pointIndex).getX() - width2 + center.x;
                                landmarks[(pointIndex * 2) + 1] = resultBean.getLandmark72().get(pointIndex).getY() - height2 + center.y;
                                if (landmarks[pointIndex * 2] > maxX || landmarks[(pointIndex * 2) + 1] > maxY) {
                                    faceInfo = null;
                                    break;
                                }
                            }
                            if (faceInfo != null) {
                                if (detect106) {
                                    faceInfo.setFaceInfos(FaceDetector.toLandmarkPoints(landmarks));
                                    faceInfo.setDetect106(true);
                                } else {
                                    // The bean receives a copy, so the local array read by the
                                    // bounds loop below is separate from the stored one.
                                    faceInfo.setFaceInfos(landmarks.clone());
                                }
                                // The landmark bounds become the rectangle only when the bean does
                                // not already have one.
                                if (faceInfo.getRectF() == null) {
                                    float left = Integer.MAX_VALUE;
                                    float top = Integer.MAX_VALUE;
                                    float right = Integer.MIN_VALUE;
                                    float bottom = Integer.MIN_VALUE;
                                    for (int m2 = 0; m2 < landmarks.length; m2++) {
                                        if (m2 % 2 == 0) { // x
                                            left = Math.min(left, landmarks[m2]);
                                            right = Math.max(right, landmarks[m2]);
                                        } else {
                                            top = Math.min(top, landmarks[m2]);
                                            bottom = Math.max(bottom, landmarks[m2]);
                                        }
                                    }
                                    faceInfo.setRectF(new RectF(left, top, right, bottom));
                                }

                                // The roll angle is stored only for a face that passed the range
                                // check.
                                faceInfo.setAngle((float) resultBean.getRoll());
                            }
                        }
                        // A face discarded by the range check, or one that could not be built,
                        // resets detection in the same way as an empty response.
                        if (faceInfo != null) {
                            HandlerUtil.runOnMainDelayed(new DispatchTask(callback, faceInfo), 0L);
                        } else {
                            FaceDetector.resetDetection(callback);
                        }
                    } else {
                        FaceDetector.resetDetection(callback);
                    }
                } else {
                    FaceDetector.resetDetection(callback);
                }
                break;
            }
        }
    }
}
