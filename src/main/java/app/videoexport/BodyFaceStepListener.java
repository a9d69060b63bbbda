/*
 * Marks body and face detection as done on the shared export controller and asks it to begin
 * export; a callback that arrives after the controller turns invalid is ignored.
 */
package app.videoexport;

import android.util.Log;

/**
 * 处理人脸或人位检测完成，执行导出操作
 * */

public class BodyFaceStepListener implements FaceBodyDetectModule.DetectListener {

    public final EnhanceExportController controller;

    public BodyFaceStepListener(EnhanceExportController controller) {
        this.controller = controller;
    }

    public void onBodyFinish() {
        if (controller.isInvalid()) return;
        Log.d("EditExportModule", "onBodyFinish: ");
        controller.bodyFinished = true;
        // Setting progress to its total makes updateProgress count the body stage at its full
        // share.
        controller.bodyProgress = controller.bodyTotal;
        controller.tryStartExport();
    }

    public void onFaceFinish() {
        if (controller.isInvalid()) return;
        Log.d("EditExportModule", "onFaceFinish: ");
        controller.faceFinished = true;
        controller.faceProgress = controller.faceTotal;
        controller.tryStartExport();
    }
}
