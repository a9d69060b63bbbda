/*
 * Runs one of several CollageFinishActivity jobs chosen by kind, and chains them across threads.
 * Kind 0 sizes the result and label views from the measured layout and, when a live result bitmap
 * exists, submits kind 1 to HandlerUtil.threadPool. Kind 1 builds a blurred background that
 * TaskRunnable applies on the main thread. Kind 2 saves the result and posts kind 3 to the main
 * thread to share it, and any other kind hides the loading view.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import app.gfx.RenderUtils;
import app.share.ShareHelper;
import app.task4.TaskRunnable;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapBlurUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;

/**
 * CollageFinishActivity 的各项任务，由 kind 区分
 */
public final class CollageFinishTask implements Runnable {
    /**
     * Selects the branch in run(): 0 layout, 1 background blur, 2 save, 3 share, anything else
     * hides the loading view.
     */
    public final int kind;
    public final CollageFinishActivity activity;

    public CollageFinishTask(CollageFinishActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CollageFinishActivity activity = this.activity;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.binding.resultView.getLayoutParams();
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) activity.binding.labelView.getLayoutParams();
                // Tries a width of 80% of the measured view and keeps it if the matching height
                // fits. Example: measured 1000x1500 with a result of 800x600 gives
                // 1000*0.8*600/800 = 600 < 1500, so the view becomes 800x600. Otherwise the full
                // measured height is used and the width follows the aspect ratio.
                if (activity.binding.resultView.getMeasuredWidth() * 0.8f * activity.resultSize.getHeight() / activity.resultSize.getWidth() < activity.binding.resultView.getMeasuredHeight()) {
                    params.width = (int) (activity.binding.resultView.getMeasuredWidth() * 0.8);
                    params.height = (int) (activity.binding.resultView.getMeasuredWidth() * 0.8f * activity.resultSize.getHeight() / activity.resultSize.getWidth());
                } else {
                    params.height = activity.binding.resultView.getMeasuredHeight();
                    params.width = (int) (activity.binding.resultView.getMeasuredHeight() * 1.0f * activity.resultSize.getWidth() / activity.resultSize.getHeight());
                }
                // Puts the label at the left edge of the horizontally centred result, then 10dp
                // further left. Example: a screen width of 1080 and a result width of 800 give
                // 140px minus 10dp.
                params2.leftMargin = (int) ((AppUtils.getScreenWidth() - params.width) / 2.0f) - AppUtils.dpToPx(10.0f);
                activity.binding.labelView.setLayoutParams(params2);
                activity.binding.resultView.setLayoutParams(params);
                // The blur reads resultBitmap, so it is queued only when that bitmap exists and
                // has not been recycled.
                if (activity.resultBitmap != null && !activity.resultBitmap.isRecycled()) {
                    HandlerUtil.threadPool.submit(new CollageFinishTask(activity, 1));
                }
                return;
            case 1:
                CollageFinishActivity activity2 = this.activity;
                Bitmap bitmap = activity2.resultBitmap;
                // temp may be the same object as resultBitmap, which is why the recycle below is
                // guarded.
                Bitmap temp = BitmapUtil.resizeBitmapWithScaleType(bitmap, AppUtils.getScreenWidth(), AppUtils.getScreenRealHeight(), 1, false);
                View v = activity2.binding.backgroundView;
                // 按 1/50 缩小绘制后再模糊，作为背景
                float ratio = 50f;
                // Example: a 1080x2340 background view gives a 21x46 bitmap, so the blur works on
                // very few pixels.
                int blurWidth = (int) (v.getMeasuredWidth() / ratio);
                int blurHeight = (int) (v.getMeasuredHeight() / ratio);
                Bitmap blur = Bitmap.createBitmap(blurWidth, blurHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(blur);
                // The translate comes before the scale, so the view's left and top offsets are
                // divided by the ratio too. This lines the small bitmap up with the view's
                // position on screen.
                canvas.translate(-v.getLeft() / ratio, -v.getTop() / ratio);
                canvas.scale(1 / ratio, 1 / ratio);
                Paint paint = new Paint();
                // Bitmap filtering smooths the 50x downscale instead of picking single pixels.
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(temp, 0, 0, paint);
                // Recycling temp when it is resultBitmap itself would destroy the activity's
                // result, so only a separate resized copy is freed.
                if (temp != bitmap) {
                    BitmapUtil.recycleBitmap(temp);
                }
                // The blur may return its input, so blur is freed only when a new bitmap came
                // back.
                Bitmap blurred = BitmapBlurUtils.blur(blur, 20, true);
                if (blurred != blur) {
                    BitmapUtil.recycleBitmap(blur);
                }
                // The views are touched only on the main thread, so the blurred bitmap is handed
                // to TaskRunnable there with no delay.
                HandlerUtil.runOnMainDelayed(new TaskRunnable(activity2, v, blurred), 0L);
                return;
            case 2:
                CollageFinishActivity activity3 = this.activity;
                // saveResult runs on whatever thread runs kind 2, and kind 3 is posted only after
                // it returns, so sharing always follows the save.
                activity3.saveResult();
                HandlerUtil.runOnMainDelayed(new CollageFinishTask(activity3, 3), 0L);
                return;
            case 3:
                CollageFinishActivity activity4 = this.activity;
                // The activity may have closed while the save ran. Sharing is then skipped.
                if (activity4.isFinishing() || activity4.isDestroyed()) {
                    return;
                }
                // Shares whatever RenderUtils.contentUri holds at this moment, through ShareHelper
                // mode 2.
                new ShareHelper(activity4, 2).share(RenderUtils.contentUri);
                return;
            default:
                // loadingView may be null, so it is hidden only when present.
                View view = this.activity.loadingView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                return;
        }
    }
}
