/*
 * Handles a click with one of three actions, fixed by mode at construction. Mode 0 treats face
 * detection as failed: it clears the compare bitmap, sets the shared failed flag, shows the
 * multi-face notice, resets the touch view, hides the selfie panel and tints the mask. Mode 1
 * opens the model-query dialog. Any other mode asks the texture view's render thread for a bitmap
 * while the loading indicator is visible.
 */
package app.album.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.click.ClickGuard;
import app.dispatch3.DispatchTask;
import app.facedetect.FaceDetectState;
import app.panel.SelfieFilterPanel;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

public final class AlbumSLEditClickListener implements View.OnClickListener
{
    // Selects which click action this listener performs.
    public final int mode;
    public final AlbumSLEditActivity activity;

    public AlbumSLEditClickListener(AlbumSLEditActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
            {
                GLFaceTouchView touchView = activity.touchView;
                activity.editView.setCompareBitmap(null, false, true, false);
                // FaceDetectState.INSTANCE is shared. While failed is true, edit runnable mode 1
                // leaves ivMask2 visible.
                FaceDetectState.INSTANCE.failed = true;
                activity.mTvMultiFace.setVisibility(View.VISIBLE);
                touchView.animateReset();
                touchView.invalidate();
                SelfieFilterPanel panel = activity.selfieController;
                // The panel may be null or already hidden, and in either case it is left alone.
                if (panel != null && panel.shown) {
                    panel.hide();
                }

                activity.updateViewVisibility();
                activity.ivMask2.setVisibility(View.VISIBLE);
                activity.ivMask2.setBackgroundColor(-1442840576);
            }
            break;
            case 1:
            {
                // Taps for which ClickGuard.isFastClick returns true are ignored.
                if (!ClickGuard.isFastClick()) {
                    // The dialog is created once and then reused. Its isModel argument is read
                    // only at creation, from the project as it is at that time.
                    if (activity.queryModelDialog == null) {
                        activity.queryModelDialog = new QueryModelDialogView(activity, 4, activity.project.isModel);
                        activity.queryModelDialog.setCallback(new QueryModelListener(activity));
                        // The dialog covers the whole of rlMain.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.rlMain.addView(activity.queryModelDialog, lp);
                    }

                    activity.queryModelDialog.show(0);
                }
            }
            break;
            default:
            {
                // A render starts only when the beauty panel is shown. The loading indicator is
                // made visible before the task is posted.
                if (!ClickGuard.isFastClick() && activity.isBeautyShown()) {
                    activity.topLoading.setVisibility(View.VISIBLE);
                    AutoBeautyTextureView textureView = activity.textureView;
                    // The task runs on the texture view's render thread, and its result goes to a
                    // BitmapListener for this activity.
                    textureView.postToRenderThread(new DispatchTask(textureView, new BitmapListener(activity)));
                }
            }
            break;
        }
    }
}
