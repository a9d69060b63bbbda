/*
 * Dispatches clicks on the beauty-edit screen by a mode fixed at construction: starting detection,
 * enabling beauty, showing tips or the help dialog, and driving the before/after comparison. All
 * state lives on the activity, so each mode reads and writes its views and renderer directly.
 */
package app.portrait.detect;

import android.view.View;
import android.widget.RelativeLayout;

import app.billing.Analytics;
import app.click.ClickGuard;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

public final class BeautyEditClickListener implements View.OnClickListener {
    public final int mode;
    public final BeautyEditActivity activity;

    public BeautyEditClickListener(BeautyEditActivity activity, int mode) {
        this.mode = mode;
        switch (mode) {
            default:
                this.activity = activity;
                    break;
        }
    }


    @Override
    public final void onClick(View view) {
        switch (mode) {
case 0:
{
        // Hides the detect panel and shows loading, then runs detection inside the rectangle drawn
        // in the detect view; clearing faceView afterwards drops the transformer's link to that
        // view.
        activity.rlDetect.setVisibility(View.GONE);
        activity.faceLoading.setVisibility(View.VISIBLE);
        activity.paramApplier.detectAll(activity.faceDetectView.getDetectRect());
        activity.touchState.faceView = null;
}
break;
case 1:
{
        activity.enableBeauty();
}
break;
case 2:
{
        activity.showCustomTipIfNeeded();
}
break;
case 3:
{
        // Fast repeated clicks are ignored, so the events are not sent and the dialog is not shown
        // again.
        if (!ClickGuard.isFastClick()) {
            Analytics.sendEvent("人像美颜_编辑页_问号", "2.8");
            Analytics.sendEvent("新引导方式_人脸增强_点击问号进入", "2.5");
            // The dialog is built and added to the main view, filling it, only on the first click;
            // later clicks reuse it.
            if (activity.queryModelDialog == null) {
                activity.queryModelDialog = new QueryModelDialogView(activity, 4, activity.project.isModel);
                activity.queryModelDialog.setCallback(new ModelDialogListener(activity));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                activity.mainView.addView(activity.queryModelDialog, lp);
            }
            activity.queryModelDialog.show(0);
        }
}
break;
case 4:
{
        // Turns off drawing of the edits; whether the contrast icon was selected before this click
        // decides if the change bar shows, and the selection flips at the end.
        activity.tvCompare.setText(activity.getString(R.string.after));
        activity.renderer.setDrawEnabled(false);
        if (activity.contrastIv.isSelected()) {
            activity.rlChange.setVisibility(View.VISIBLE);
            activity.btnBeforeSel.setVisibility(View.INVISIBLE);
            activity.btnAfterSel.setVisibility(View.VISIBLE);
        } else {
            activity.rlChange.setVisibility(View.INVISIBLE);
            // The guide shows only while the stored count is 0; storing 1 keeps it hidden on later
            // clicks.
            int times = SpUtil.getInt2("times_whole_contrast", 0);
            if (times == 0) {
                activity.editWholeContrastGuideView.setVisibility(View.VISIBLE);
                SpUtil.putInt2("times_whole_contrast", times + 1);
            }
        }
        activity.contrastIv.setSelected(!activity.contrastIv.isSelected());
}
break;
case 5:
{
        // Mode 5 and the default form a pair: 5 turns drawing on with the before label, and any
        // other mode turns drawing off with the after label.
        activity.tvCompare.setText(activity.getString(R.string.before));
        activity.btnBeforeSel.setVisibility(View.VISIBLE);
        activity.btnAfterSel.setVisibility(View.INVISIBLE);
        activity.renderer.setDrawEnabled(true);
}
break;
default:
{
        activity.tvCompare.setText(activity.getString(R.string.after));
        activity.btnBeforeSel.setVisibility(View.INVISIBLE);
        activity.btnAfterSel.setVisibility(View.VISIBLE);
        activity.renderer.setDrawEnabled(false);
}
break;
        }
    }
}
