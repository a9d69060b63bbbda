/*
 * Runs one of two follow-up steps on a ColorizeEditActivity, picked by mode. Mode 0 shows the
 * flash animation with the new result bitmap and then queues a ColorizeTask. Any other mode
 * installs the bitmap as the edit result and restores the contrast setting and edit parameters for
 * the activity's current mode.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;

public final class ColorizeEditTask implements Runnable {
    /**
     * Chosen by the caller at construction; 0 selects the flash path and every other value selects
     * the result-apply path.
     */
    public final int mode;

    public final Bitmap bitmap;
    public final ColorizeEditActivity activity;

    public ColorizeEditTask(ColorizeEditActivity activity, Bitmap bm, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.bitmap = bm;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ColorizeEditActivity activity = this.activity;
                Bitmap bm = this.bitmap;
                if (!activity.isFinishing() && !activity.isFinishing()) {
                    activity.editView.ivFlash.setVisibility(View.VISIBLE);
                    activity.editView.ivFlash.playAnimation();
                    activity.editView.setResultBitmap(bm, false, true, false);
                    activity.editView.setContrastMode(1);
                    // The counter under this key is written as 100 each time this path runs with a
                    // live activity.
                    SpUtil.putInt2("times_using_colorization", 100);
                }
                // The follow-up ColorizeTask is posted 640 ms later whether or not the activity
                // was finishing.
                HandlerUtil.runOnMainDelayed(new ColorizeTask(activity, 18), 640L);
                return;
            default:
                ColorizeEditActivity activity2 = this.activity;
                Bitmap bitmap = this.bitmap;
                if (activity2.isFinishing() || activity2.isFinishing()) {
                    return;
                }
                activity2.editView.setResultBitmap(bitmap, true, true, false);
                // Only modes 0, 1 and 2 update a contrast field, and mode 2 copies whatever
                // contrast mode the edit view now holds instead of forcing 1.
                if (activity2.mode == 0) {
                    activity2.basicContrastMode = 1;
                } else if (activity2.mode == 1) {
                    activity2.strengthenContrastMode = 1;
                } else if (activity2.mode == 2) {
                    activity2.serverContrastMode = activity2.editView.getContrastMode();
                }
                activity2.btnChangeContrast.setSelected(false);
                // Edit parameters are looked up from the activity's mode and its
                // projectColorization de-noise flag, and they are applied last, after the contrast
                // button is deselected.
                activity2.applyEditParams(activity2.getParamForMode(activity2.mode, activity2.projectColorization.isStrengthenDeNoise));
                return;
        }
    }
}
