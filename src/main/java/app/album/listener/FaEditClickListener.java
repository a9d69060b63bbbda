/*
 * Routes clicks on the face-animation edit screen by kind. Kind 0 goes back, kind 1 opens the crop
 * editor and kind 2 opens the purchase screen. Kind 3 starts face detection, and any other kind
 * shows a reminder that carries the export step. Kinds 1 and 3 and the default do nothing while
 * ClickGuard.isBlocked() returns true.
 */
package app.album.listener;

import android.content.Intent;
import android.view.View;

import com.welnolix.perfectme.view.gltouch.GLFaceAnimView;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;

import java.util.Objects;

import app.click.ClickGuard;
import app.facedetect.FaceDetectState;
import app.facedetect.FaceDetector;
import app.image.ImageCache;
import app.reminder.ReminderManager;
import app.util3.CommonUtils;

public final class FaEditClickListener implements View.OnClickListener
{
    public final int kind;
    public final AlbumFaEditActivity activity;

    /**
     * The activity is stored the same way for every kind; only kind selects the behaviour.
     */
    public FaEditClickListener(AlbumFaEditActivity safeContext, int value)
    {
        this.kind = value;

        switch (value) {
            case 1, 3, 0, 2 -> {
                this.activity = safeContext;
            }
            default -> {
                this.activity = safeContext;
            }
        }
    }

    @Override
    public final void onClick(View view)
    {
        var activity = this.activity;

        switch (kind) {
            case 0 -> {
                activity.onBackPressed();
            }
            case 1 -> {

                // Cropping is offered only once a face is ready or the activity flags that a crop
                // is needed.
                if (activity.binding.faceAnimView.faceReady || activity.needsCrop) {

                    if (!ClickGuard.isBlocked()) {

                        Intent intent = new Intent(activity, CropEditActivity.class);

                        intent.putExtra("mode", 5);
                        intent.putExtra("imagePath", activity.imagePath);
                        intent.putExtra("imageWidth", activity.imageWidth);
                        intent.putExtra("imageHeight", activity.imageHeight);

                        // The previous crop rectangle and matrix are passed only when hasCropRect
                        // is set; otherwise those extras are absent.
                        if (activity.hasCropRect) {

                            intent.putExtra("ivCropRect", activity.cropRect);
                            intent.putExtra("cropMatrix", activity.cropMatrix);
                        }

                        // Request code 104 identifies this crop result when it returns to the
                        // activity's onActivityResult.
                        activity.startActivityForResult(intent, 104);
                    }
                }
            }
            case 2 -> {
                Objects.requireNonNull(activity);
                CommonUtils.startPurchaseActivity(activity, "FaceAnimActivityPro");
            }
            case 3 -> {
                Objects.requireNonNull(activity);

                if (!ClickGuard.isBlocked()) {

                    GLFaceAnimView faceAnimView = activity.binding.faceAnimView;

                    // A tap while the view is animating is ignored, so detection does not start
                    // mid-animation.
                    if (!faceAnimView.animating) {

                        // Sets the shared detected flag and crops the detect rectangle before
                        // reading the current bitmap's size. Detection then gets the full image
                        // dimensions along with the cropped bitmap and its center.
                        FaceDetectState.INSTANCE.detected = true;
                        faceAnimView.cropDetectRect();

                        int width = ImageCache.getInstance().getCurrentBitmap().getWidth();
                        int height = ImageCache.getInstance().getCurrentBitmap().getHeight();

                        // The progress view replaces the panel's own loading indicator while
                        // detection runs. Results go to activity.detectCallback.
                        activity.binding.progressView.setVisibility(View.VISIBLE);
                        activity.binding.faceDetectPanel.detectLoading.setVisibility(View.GONE);
                        FaceDetector.detectInBackground(activity.binding.faceAnimView.getDetectBitmap(), activity.binding.faceAnimView.getDetectOnlineCenter(), width, height, activity.detectCallback, false);
                    }
                }
            }
            default -> {
                Objects.requireNonNull(activity);

                if (!ClickGuard.isBlocked()) {

                    ReminderManager reminder = ReminderManager.getInstance();
                    // The reminder is given FaEditTask kind 3, the export step, which picks
                    // between VIP export, the ad dialog and the ad-free fallback.
                    FaEditTask runnable = new FaEditTask(activity, 3);

                    reminder.showFriendlyReminder(activity, 8, runnable);
                }
            }
        }
    }
}
