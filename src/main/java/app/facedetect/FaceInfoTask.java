/*
 * Runs one face detection on a bitmap and turns the result into per-face beans that hold
 * landmarks, a roll angle and a bounding rectangle. The remote branch sends the bitmap to a
 * configured host, parses the JSON into a FaceDetectBean, and calls the listener directly on
 * whichever thread runs the task. The two native branches pass packed RGB bytes to
 * FaceNative.nativeDetectAnim and read its flat float result. They then post a
 * FaceListCallbackTask or a CallbackNotifyTask to the main thread. Each branch ends in one
 * listener notification: either the faces that were found or a finished detection with none.
 */
package app.facedetect;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceDetectBean;
import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.facenative.FaceNative;
import app.image.ImageCache;
import com.prilaren.utils.JsonUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// mode 0: remote detection; mode 1: native detection with anim info; other modes: native detection
public final class FaceInfoTask implements Runnable {

    /**
     * Selects the branch in run and is fixed at construction.
     */
    public final int mode;

    public final Bitmap bitmap;
    public final FaceDetector.FaceDetectListener callback;
    /**
     * When this is true, landmarks pass through FaceDetector.toLandmarkPoints or
     * extractFaceLandmarks and the bean is flagged detect106. When it is false, the bean keeps the
     * raw remote array or the reordered native array.
     */
    public final boolean detect106;

    public FaceInfoTask(Bitmap bitmap, FaceDetector.FaceDetectListener callback, boolean detect106, int mode) {
        this.mode = mode;
        this.bitmap = bitmap;
        this.callback = callback;
        this.detect106 = detect106;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // A missing host skips the request and reports a finished detection with no faces,
                // the same as an empty response.
                String host = RemoteDetectConfig.getHost();
                if (host != null) { // 获取人脸轮廓点(含几点坐标和人脸框坐标，不含anim_info)
                    String resultBeanString = FaceDetector.detectFaceRemote(bitmap, host);
                    // A null deserialize result and a result_num of zero both fall through to
                    // onDetectFinished(true).
                    FaceDetectBean faceDetectBean = JsonUtil.deserialize(resultBeanString, FaceDetectBean.class);
                    if (faceDetectBean != null && faceDetectBean.getResult_num() != 0) {
                        List<FaceDetectBean.ResultBean> resultBeans = faceDetectBean.getResult();
                        List<FaceInfoBean> infoBeans = new ArrayList<>();
                        // One matrix is shared by all faces. It is reset for each face so that one
                        // face's rotation does not carry into the next.
                        Matrix mTransformMatrix = new Matrix();
                        for (FaceDetectBean.ResultBean resultBean : resultBeans) {
                            mTransformMatrix.reset();
                            FaceInfoBean faceInfoBean = new FaceInfoBean();
                            // Two ints are stored per landmark, with x at even indices and y at
                            // the following odd index.
                            int[] landmarks = new int[resultBean.getLandmark72().size() * 2];
                            for (int i = 0; i < resultBean.getLandmark72().size(); i++) {
                                // When detection did not use the full image, each coordinate is
                                // scaled per axis by the full-to-scaled size ratio. For example, a
                                // full width of 4000, a scaled width of 1000 and x = 250 give
                                // 1000. The 1.0f forces float division, so a ratio such as
                                // 3000/2000 stays 1.5 instead of 1, and the int cast truncates the
                                // product.
                                if (DetectSettings.instance.detectOnFullImage) {
                                    landmarks[i * 2] = resultBean.getLandmark72().get(i).getX();
                                    landmarks[(i * 2) + 1] = resultBean.getLandmark72().get(i).getY();
                                } else {
                                    landmarks[i * 2] = (int) (resultBean.getLandmark72().get(i).getX() * ((ImageCache.getInstance().getFullBitmap().getWidth() * 1.0f) / ImageCache.getInstance().getScaledBitmap().getWidth()));
                                    landmarks[(i * 2) + 1] = (int) (resultBean.getLandmark72().get(i).getY() * ((ImageCache.getInstance().getFullBitmap().getHeight() * 1.0f) / ImageCache.getInstance().getScaledBitmap().getHeight()));
                                }
                            }
                            if (detect106) {
                                faceInfoBean.setFaceInfos(FaceDetector.toLandmarkPoints(landmarks));
                                faceInfoBean.setDetect106(true);
                            } else {
                                faceInfoBean.setFaceInfos(landmarks);
                            }

                            // The roll angle is stored on the bean and then read back to rotate
                            // the face box below.
                            faceInfoBean.setAngle((float) resultBean.getRoll());
                            //左上，右上，右下，左下.
                            float faceRect[] = new float[8];
                            // Location gives left and top plus width and height, so the right and
                            // bottom edges are sums. For example, left 100 and width 50 give a
                            // right x of 150.
                            faceRect[0] = resultBean.getLocation().getLeft();
                            faceRect[1] = resultBean.getLocation().getTop();
                            faceRect[2] = resultBean.getLocation().getLeft() + resultBean.getLocation().getWidth();
                            faceRect[3] = resultBean.getLocation().getTop();
                            faceRect[4] = resultBean.getLocation().getLeft() + resultBean.getLocation().getWidth();
                            faceRect[5] = resultBean.getLocation().getTop() + resultBean.getLocation().getHeight();
                            faceRect[6] = resultBean.getLocation().getLeft();
                            faceRect[7] = resultBean.getLocation().getTop() + resultBean.getLocation().getHeight();
                            // The four corners are rotated by the roll about the top-left corner,
                            // which therefore stays in place while the box tilts with the face.
                            mTransformMatrix.postRotate(faceInfoBean.getAngle(), faceRect[0], faceRect[1]);
                            mTransformMatrix.mapPoints(faceRect);

                            List<PointF> rectPoints = new ArrayList<>();
                            PointF pointF;
                            for (int j = 0; j < 4; j++) {
                                pointF = new PointF();
                                pointF.x = faceRect[j * 2];
                                pointF.y = faceRect[j * 2 + 1];
                                rectPoints.add(pointF);
                            }

                            // 几个特征点的矩形
                            float left = Integer.MAX_VALUE;
                            float top = Integer.MAX_VALUE;
                            float right = Integer.MIN_VALUE;
                            float bottom = Integer.MIN_VALUE;
                            // Even indices are x values and odd indices are y values, so this
                            // yields the axis-aligned bounds of the landmarks, not of the rotated
                            // location box. The first point replaces the MAX and MIN starting
                            // values.
                            for (int i = 0; i < landmarks.length; i++) {
                                if (i % 2 == 0) {
                                    left = Math.min(left, landmarks[i]);
                                    right = Math.max(right, landmarks[i]);
                                } else {
                                    top = Math.min(top, landmarks[i]);
                                    bottom = Math.max(bottom, landmarks[i]);
                                }
                            }
                            faceInfoBean.setRectF(new RectF(left, top, right, bottom));

                            infoBeans.add(faceInfoBean);
                        }
                        // The second argument is true here, while native results reach
                        // onFacesDetected with false through FaceListCallbackTask.
                        callback.onFacesDetected(infoBeans, true);
                    } else {
                        callback.onDetectFinished(true);
                    }
                } else {
                    // This branch runs when no host is configured, and the listener is called on
                    // the current thread.
                    callback.onDetectFinished(true);
                }
                break;
            }
            case 1: { // 获取人脸轮廓点(含anim_info)
                // Mode 1 converts the bitmap with BitmapUtil.toRgbBytes. FaceNative.init is called
                // before every detection in both native branches.
                byte[] rgbBytes = BitmapUtil.toRgbBytes(bitmap);
                FaceNative.init();
                float[] result = FaceNative.nativeDetectAnim(rgbBytes, bitmap.getWidth(), bitmap.getHeight());
                // A null result or fewer than 10 floats counts as no face. CallbackNotifyTask mode
                // 0 turns this into onDetectFinished(false) on the main thread.
                if (result == null || result.length < 10) {
                    HandlerUtil.runOnMainDelayed(new CallbackNotifyTask(callback, 0), 0L);
                } else {
                    List<FaceInfoAnimBean> infoBeans = new ArrayList<>();
                    // result[0] is the face count. Face k's 216 values start at 1 + k * 216; the
                    // first four form its rectangle, and its landmarks start 4 values later. Only
                    // faces whose whole block is in the result are read.
                    for (int k = 0; k < result[0] && 1 + (k + 1) * 216 <= result.length; k++) {
                        // anim holds one face's 216 floats behind a leading count of 1, so it has
                        // the shape of a single-face result. For example, k = 1 copies
                        // result[217..432] into anim[1..216].
                        float[] anim = new float[217];
                        anim[0] = 1;
                        System.arraycopy(result, 1 + k * 216, anim, 1, 216);
                        // The face rectangle is result[k*216+1 .. k*216+4]. Without detect106, the
                        // landmarks are the 216 floats starting at k*216+5, so k = 0 reads indices
                        // 5 to 220.
                        FaceInfoBean faceInfoBean = FaceDetector.buildFaceInfo(detect106 ? FaceDetector.extractFaceLandmarks(result, k) :
                                        FaceDetector.reorderLandmarks(Arrays.copyOfRange(result, k * 216 + 5, (k + 1) * 216 + 5)),
                                Arrays.copyOfRange(result, k * 216 + 1, k * 216 + 5), !detect106);
                        faceInfoBean.setDetect106(detect106);
                        FaceInfoAnimBean infoAnimBean = new FaceInfoAnimBean(faceInfoBean);
                        infoAnimBean.setFaceAnimInfos(anim);
                        infoBeans.add(infoAnimBean);
                    }
                    // Mode 0 of FaceListCallbackTask delivers this list of FaceInfoAnimBean
                    // objects.
                    HandlerUtil.runOnMainDelayed(new FaceListCallbackTask(callback, infoBeans, 0), 0L);
                }
                break;
            }
            default: {
                // Bitmaps in any other config are copied to ARGB_8888, so every pixel takes four
                // bytes in the buffer.
                Bitmap src = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                ByteBuffer buffer32 = ByteBuffer.allocate(src.getByteCount());
                src.copyPixelsToBuffer(buffer32);
                buffer32.position(0);

                // Packed RGB output uses three bytes per pixel. For example, a 100x50 bitmap needs
                // 15000 bytes.
                byte[] buffer24 = new byte[bitmap.getWidth() * bitmap.getHeight() * 3];
                // Because src was converted above, this evaluates to 4.
                int bytePerPixel = src.getConfig() == Bitmap.Config.ARGB_8888 ? 4 : 2;
                // The first three bytes of each pixel are kept as red, green and blue, and the
                // fourth byte (alpha) is dropped. The index check stops writing once width*height
                // pixels have been copied.
                for (int i = 0, j = 0; i < buffer32.array().length / bytePerPixel; i++) {
                    if (i < bitmap.getWidth() * bitmap.getHeight()) {
                        short red = (short) buffer32.get(i * bytePerPixel);
                        short green = (short) buffer32.get(i * bytePerPixel + 1);
                        short blue = (short) buffer32.get(i * bytePerPixel + 2);
                        buffer24[j++] = (byte) (red & 0xFF);
                        buffer24[j++] = (byte) (green & 0xFF);
                        buffer24[j++] = (byte) (blue & 0xFF);
                    }
                }

                FaceNative.init();
                float[] faceInfos = FaceNative.nativeDetectAnim(buffer24, bitmap.getWidth(), bitmap.getHeight());
                // Failure is handled as in mode 1, but CallbackNotifyTask mode 1 is used. That
                // mode also ends in onDetectFinished(false).
                if (faceInfos == null || faceInfos.length < 10) {
                    HandlerUtil.runOnMainDelayed(new CallbackNotifyTask(callback, 1), 0L);
                } else {
                    List<FaceInfoBean> faces = new ArrayList<>();
                    FaceInfoBean face;
                    // Uses the same per-face offsets as mode 1, but builds plain FaceInfoBean
                    // objects with no anim data.
                    for (int faceIndex = 0; faceIndex < faceInfos[0]; faceIndex++) {
                        face = FaceDetector.buildFaceInfo(detect106 ? FaceDetector.extractFaceLandmarks(faceInfos, faceIndex) :
                                FaceDetector.reorderLandmarks(Arrays.copyOfRange(faceInfos, faceIndex * 216 + 5, (faceIndex + 1) * 216 + 5)),
                                Arrays.copyOfRange(faceInfos, faceIndex * 216 + 1, faceIndex * 216 + 5), !detect106);
                        face.setDetect106(detect106);
                        faces.add(face);
                    }
                    buffer32.clear();
                    Log.e("FaceDetect", "nativeFaceDetect1: " + System.currentTimeMillis());
                    // Mode 1 of FaceListCallbackTask delivers this list of FaceInfoBean objects.
                    HandlerUtil.runOnMainDelayed(new FaceListCallbackTask(callback, faces, 1), 0L);
                }
                break;
            }
        }
    }
}
