/*
 * Click listener for the face animation editor, where action chooses what a click does. Action 0
 * shows a reminder with FaceAnimTask action 4 as its follow-up, 1 opens the purchase screen, 2
 * opens the crop editor, 3 re-runs face detection on the adjusted rectangle, and any other value
 * goes back. Branches 0 and 3 always ignore fast repeat clicks through ClickGuard, and branch 2
 * ignores them when it consults ClickGuard.
 */
package app.callback3;

import android.content.Intent;
import android.view.View;

import app.billing.Analytics;
import app.click.ClickGuard;
import app.facedetect.FaceDetectState;
import app.facedetect.FaceDetector;
import app.image.ImageCache;
import app.reminder.ReminderManager;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.FaceAnimActivity;

public final class FaceAnimClickListener implements View.OnClickListener {
    public final int action;
    public final FaceAnimActivity activity;

    public FaceAnimClickListener(FaceAnimActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                FaceAnimActivity activity = this.activity;
                if (ClickGuard.isFastClick()) {
                    return;
                }
                ReminderManager.getInstance().showFriendlyReminder(activity, 8, new FaceAnimTask(activity, 4));
                return;
            }
            case 1: {
                FaceAnimActivity activity = this.activity;
                Analytics.sendEvent("FA编辑页_内购", "2.7");
                CommonUtils.startPurchaseActivity(activity, "FaceAnimActivityPro");
                return;
            }
            case 2: {
                FaceAnimActivity activity = this.activity;
                // By operator precedence, this returns when the face and the image are both not
                // ready, or on a fast click; ClickGuard is consulted only when at least one of
                // them is ready.
                if (!activity.binding.faceView.faceReady
                        && !activity.imageReady || ClickGuard.isFastClick()) {
                    return;
                }
                Analytics.sendEvent("FA_编辑页_裁剪页", "2.8");
                Intent cropIntent = new Intent(activity, CropEditActivity.class);
                cropIntent.putExtra("mode", 5);
                cropIntent.putExtra("imagePath", activity.imagePath);
                cropIntent.putExtra("imageWidth", activity.imageWidth);
                cropIntent.putExtra("imageHeight", activity.imageHeight);
                // The previous crop rectangle and matrix are sent only after an earlier crop, and
                // the result comes back with request code 104.
                if (activity.cropped) {
                    cropIntent.putExtra("ivCropRect", activity.cropRect);
                    cropIntent.putExtra("cropMatrix", activity.cropMatrix);
                }
                activity.startActivityForResult(cropIntent, 104);
                return;
            }
            case 3: {
                FaceAnimActivity activity = this.activity;
                if (ClickGuard.isFastClick() || activity.binding.faceView.animating) {
                    return;
                }
                Analytics.sendEvent("人脸重新识别_确认", "2.9");
                // Marks detection as done in the shared FaceDetectState before cropping the detect
                // rectangle.
                FaceDetectState.INSTANCE.detected = true;
                activity.binding.faceView.cropDetectRect();
                // The full cached bitmap size goes along with the detect bitmap and center. The
                // loading view is shown and the edit bar hidden while detection runs in the
                // background, and results go to activity.detectCallback.
                int width = ImageCache.getInstance().getBitmap().getWidth();
                int height = ImageCache.getInstance().getBitmap().getHeight();
                activity.binding.loadingView.setVisibility(View.VISIBLE);
                activity.binding.editBar.container.setVisibility(View.GONE);
                FaceDetector.detectInBackground(activity.binding.faceView.getDetectBitmap(), activity.binding.faceView.getDetectOnlineCenter(),
                        width, height, activity.detectCallback, false);
                return;
            }
            default: {
                FaceAnimActivity activity = this.activity;
                Analytics.sendEvent("FA编辑页_未处理图像_返回", "2.7");
                // One event is logged before onBackPressed and one after it.
                activity.onBackPressed();
                Analytics.sendEvent("FA导入页_进入_编辑页返回", "2.7");
            }
        }
    }
}
