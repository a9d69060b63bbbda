/*
 * Holds detection status as public mutable flags and the last face list on one shared instance;
 * FaceDetector.resetDetection clears its detecting flag.
 */
package app.facedetect;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.List;

public class FaceDetectState {
    public static final FaceDetectState INSTANCE = new FaceDetectState();
    public boolean pending;
    public boolean busy;
    public boolean loaded;
    public boolean detected;
    public boolean enabled = true;
    public boolean detecting;
    public boolean failed;
    public List<FaceInfoBean> faces;
}
