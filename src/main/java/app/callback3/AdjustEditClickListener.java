/*
 * Handles two click actions on the adjust edit page, chosen by kind: kind 0 shows a help dialog
 * for the current mode, and any other kind shows the top loading view and hands preview work to
 * the shared thread pool. Both paths skip the action when ClickGuard reports a fast repeated
 * click.
 */
package app.callback3;

import app.click.ClickGuard;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.billing.Analytics;

public final class AdjustEditClickListener implements View.OnClickListener {
   public final int kind;
   public final AdjustEditActivity activity;

   @Override
   public void onClick(View view) {
      int kind = this.kind;
      AdjustEditActivity activity = this.activity;
      switch(kind) {
         case 0:
            // The help dialog is also refused while face detection is running.
            if (!ClickGuard.isFastClick() && !activity.faceDetecting) {
               Analytics.logEvent("照片调整_编辑页_问号", "2.9");
               int mode = activity.mode;
               // The dialog is built and attached to rlMain only once, then reused; later clicks
               // only call show with the mode read at the moment of the click.
               if (activity.queryModelDialog == null) {
                  activity.queryModelDialog = new QueryModelDialogView(activity, 6, activity.project.isModel);
                  activity.queryModelDialog.setCallback(new AdjustEditQueryListener(activity));
                  RelativeLayout.LayoutParams params =
                          new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                          ViewGroup.LayoutParams.MATCH_PARENT);
                  activity.rlMain.addView(activity.queryModelDialog, params);
               }

               activity.queryModelDialog.show(mode);
            }
            return;
          default:
             if (ClickGuard.isFastClick()) {
                return;
             }
             Analytics.logEvent("照片调整_编辑页_预览", "2.9");
             activity.topLoading.setVisibility(View.VISIBLE);
             HandlerUtil.threadPool.submit(new AdjustEditTask(activity, 4));
             return;
      }
   }

   public AdjustEditClickListener(AdjustEditActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }
}
