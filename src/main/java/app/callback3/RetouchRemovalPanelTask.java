/*
 * Runs one of two jobs for the retouch screen's removal panel with a given bitmap: type 0 loads
 * the bitmap into the panel and resets it for a fresh session, any other type writes the bitmap to
 * the activity's cache path as PNG.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.util.BitmapUtil;
import app.support.RenderManager;

import java.util.Objects;

/**
 * 一键消除任务2
 */
public final class RetouchRemovalPanelTask implements Runnable {
    public final int type;
    public final RetouchActivity activity;
    public final Bitmap bitmap;

    public RetouchRemovalPanelTask(RetouchActivity activity, Bitmap bitmap, int type) {
        this.type = type;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                RetouchActivity activity1 = this.activity;
                Bitmap bitmap1 = this.bitmap;
                // Nothing happens once the activity is finishing or destroyed.
                if (activity1.isFinishing() || activity1.isDestroyed()) {
                    return;
                } else {
                    activity1.topLoading.setVisibility(View.INVISIBLE);
                    // Brush radius scales with frameLimit and frame width: frameLimit 800 and
                    // width 100 give scale 1.01 and radius 202, truncated to int for both views.
                    float scale = RenderManager.frameLimit / 800.0F + 0.01F;
                    RemovalPanelControl panel = activity1.removalPanel;
                    float radius = scale * activity1.frameRect.width * 2f;
                    panel.brushView.setRadius((int) radius);
                    panel.brushCursorView.setRadius((int) radius);
                    // The panel takes tabContent's current horizontal scale.
                    activity1.removalPanel.setScale(activity1.tabContent.getScaleX());
                    RemovalPanelControl checkedPanel = activity1.removalPanel;
                    float translationX = activity1.tabContent.getTranslationX();
                    float translationY = activity1.tabContent.getTranslationY();
                    Objects.requireNonNull(checkedPanel);
                    activity1.removalPanel.setBitmap(bitmap1);
                    {
                        RemovalPanelControl base = activity1.removalPanel;
                        RemovalPanelControl.PanelCallback panelCb = base.callback;
                        if (panelCb != null) {
                            // Clears undo and redo selection before the reset; any callback that
                            // is set must be a RetouchCallback, or the cast throws.
                            RetouchActivity.RetouchCallback cb1 = (RetouchActivity.RetouchCallback) panelCb;
                            cb1.activity.ivUndo.setSelected(false);
                            cb1.activity.ivRedo.setSelected(false);
                        }
                        base.reset();
                        base.isActive = true;
                        // The brush views are the screen's offset discs: they stay hidden until
                        // a touch or a size drag shows them.
                        base.brushView.setVisibility(View.INVISIBLE);
                        base.brushCursorView.setVisibility(View.INVISIBLE);
                        base.panelView.setVisibility(View.VISIBLE);
                    }
                    // Redraws the surface view from the activity's texture once the panel has
                    // changed.
                    activity1.surfaceView.updateTexture(activity1.surfaceTexture);
                    return;
                }
            default:
                RetouchActivity activity0 = this.activity;
                // Written at quality 100 in png format, using the bitmap as given without copying.
                BitmapUtil.saveBitmap(this.bitmap, activity0.cachePath, 100, "png");
                break;
        }
    }
}
