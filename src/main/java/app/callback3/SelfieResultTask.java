/*
 * Runnable that handles a finished selfie render for SelfieActivity, with the step chosen by
 * action. Actions 0 and 1 replace EnhanceSession.cachedResultBitmap with a scaled copy and save
 * the cover. Action 0 also saves the photo and posts a success or failure task to the UI thread,
 * while action 1 schedules SelfieTask 13. Actions 2 and 3 push the bitmap into the texture and
 * contrast views while the activity is alive.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

import java.util.Objects;

import app.billing.Analytics;

public final class SelfieResultTask implements Runnable {
    public final int action;
    public final SelfieActivity activity;
    public final Bitmap bitmap;

    public SelfieResultTask(SelfieActivity activity, Bitmap bitmap, int action) {
        this.action = action;
        switch (action) {
            case 0:
                this.activity = activity;
                this.bitmap = bitmap;
                break;
            case 1:
                this.activity = activity;
                this.bitmap = bitmap;
                break;
            case 2:
                this.activity = activity;
                this.bitmap = bitmap;
                break;
            default:
                this.activity = activity;
                this.bitmap = bitmap;
                break;
        }
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                SelfieActivity activity = this.activity;
                Bitmap bitmap = this.bitmap;
                Objects.requireNonNull(activity);
                Log.e("GLAutoBeautyActivity", "onFinish: " + bitmap.getWidth() + " " + bitmap.getHeight());
                BitmapUtil.recycle(EnhanceSession.getInstance().cachedResultBitmap);
                // The width is divided by scaleFactor, e.g. a 2000-pixel-wide bitmap with factor 2
                // becomes 1000 wide. The input is recycled only when scaleBitmap returned a
                // different object, so the newly cached bitmap is never the one recycled.
                EnhanceSession.getInstance().cachedResultBitmap = BitmapUtil.scaleBitmap(bitmap, bitmap.getWidth() / activity.scaleFactor);
                if (EnhanceSession.getInstance().cachedResultBitmap != bitmap) {
                    BitmapUtil.recycle(bitmap);
                }
                activity.saveCover();
                Analytics.logEvent("人像美颜_编辑页_保存", "2.8");
                Analytics.logEvent("主页_C版_人脸增强_保存", "2.4");
                // saved is set to true before the result is checked, so it is true even when
                // savePhoto returns false.
                boolean savePhotoSuccess = MediaUtil.savePhoto(activity, EnhanceSession.getInstance().cachedResultBitmap,activity.project.saveMimeType);
                activity.saved = true;
                if (savePhotoSuccess) {
                    activity.runOnUiThread(new TaskRunnable(activity, 311));
                } else {
                    activity.runOnUiThread(new SelfieTask(activity, 10));
                }
                return;
            case 1:
                SelfieActivity activity2 = this.activity;
                Bitmap bitmap2 = this.bitmap;
                Objects.requireNonNull(activity2);
                // Any exception in caching or saveCover is only logged, and SelfieTask 13 is then
                // not scheduled.
                try {
                    BitmapUtil.recycle(EnhanceSession.getInstance().cachedResultBitmap);
                    EnhanceSession.getInstance().cachedResultBitmap = BitmapUtil.scaleBitmap(bitmap2, bitmap2.getWidth() / activity2.scaleFactor);
                    if (EnhanceSession.getInstance().cachedResultBitmap != bitmap2) {
                        BitmapUtil.recycle(bitmap2);
                    }
                    activity2.saveCover();
                    HandlerUtil.runOnMainDelayed(new SelfieTask(activity2, 13), 0);
                } catch (Exception e) {
                    Log.e("GLAutoBeautyActivity", "onFinish: " + e);
                }
                return;
            case 2:
                SelfieActivity activity3 = this.activity;
                Bitmap bitmap3 = this.bitmap;
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    GlSFContrastView editView = activity3.editView;
                    editView.ivFlash.setVisibility(View.VISIBLE);
                    editView.ivFlash.playAnimation();
                    activity3.btnChangeContrast.setSelected(true);
                    activity3.textureView.queueBitmap(bitmap3);
                    activity3.updateLayout();
                    activity3.editView.setCompareBitmap(bitmap3, false, false, true);
                    activity3.editView.setContrastMode(2);
                    activity3.inputBlocked = false;
                }
                // SelfieTask 14 is scheduled 640 ms later even when the activity is finishing,
                // because this call sits outside the liveness check.
                HandlerUtil.runOnMainDelayed(
                        new SelfieTask(activity3, 14), 640);
                return;
            default:
                SelfieActivity activity4 = this.activity;
                Bitmap bitmap4 = this.bitmap;
                if (!activity4.isFinishing() && !activity4.isDestroyed()) {
                    // The contrast button is deselected only when the edit view is back in
                    // contrast mode 0.
                    if (activity4.editView.getContrastMode() == 0) {
                        activity4.btnChangeContrast.setSelected(false);
                    }
                    activity4.getWindow().getDecorView().requestLayout();
                    // Model projects queue the bitmap to the texture view. Other projects refresh
                    // the edit view instead.
                    if (activity4.project.isModel) {
                        activity4.textureView.queueBitmap(bitmap4);
                    } else {
                        activity4.refreshEditView(false);
                    }
                    activity4.editView.setCompareBitmap(bitmap4, true, true, false);
                    activity4.updateLayout();
                }
                return;
        }
    }
}
