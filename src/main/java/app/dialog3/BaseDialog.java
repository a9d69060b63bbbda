/*
 * Base for full-screen overlay dialogs built in code. The constructor sets up a title-less,
 * transparent, dimming window. onCreate measures the screen and wraps the subclass's
 * createContentView result in a centred root layout, and onAttachedToWindow calls setupContent and
 * then sizes the content. While the canceledOnTouchOutside field is true, a tap on the root area
 * outside the content dismisses the dialog. Lifecycle calls are logged under the subclass's simple
 * name.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    public String tag;
    public Context context;
    public DisplayMetrics metrics;
    public LinearLayout rootLayout;
    public LinearLayout contentLayout;
    public View contentView;
    public float maxHeight;
    public boolean canceledOnTouchOutside;
    public float widthRatio = 1;
    public BaseDialog(Context context) {
        super(context);
        Handler handler = new Handler(Looper.getMainLooper());
        // This must run before onCreate calls setContentView, because window features cannot be
        // requested once content exists. The transparent background leaves only the built views
        // visible over the dimmed screen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.context = context;
        this.tag = getClass().getSimpleName();
        this.canceledOnTouchOutside = true;
        super.setCanceledOnTouchOutside(true);
        Log.d(this.tag, "constructor");
    }

    @Override
    public void dismiss() {
        Log.d(this.tag, "dismiss");
        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(this.tag, "onAttachedToWindow");
        // setupContent runs on every attach and relies on onCreate having already built
        // contentView and read metrics.
        setupContent();
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A widthRatio of 0 keeps WRAP_CONTENT; any other value takes that fraction of the screen
        // width. On a 1080 px screen the default of 1 gives 1080, and 0.8 gives 864.
        if (this.widthRatio != 0.0F) {
            width = (int) ((float) metrics.widthPixels * this.widthRatio);
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(width, height);
        this.contentLayout.setLayoutParams(contentLp);
        // Each attach returns the content to full opacity and an untransformed pose, so no earlier
        // alpha, scale, translation or rotation carries over.
        this.contentLayout.setAlpha(1);
        this.contentLayout.setScaleX(1);
        this.contentLayout.setScaleY(1);
        this.contentLayout.setTranslationX(0);
        this.contentLayout.setTranslationY(0);
        this.contentLayout.setRotation(0);
        this.contentLayout.setRotationY(0);
        this.contentLayout.setRotationX(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(this.tag, "onCreate");
        // The root view spans the screen width and the height left after the status bar, for
        // example 1920 - 72 = 1848 px. The status bar height comes from the platform dimension and
        // stays 0 if the dimension is not found.
        metrics = this.context.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int statusBarHeight = 0;
        Context context = this.context;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        }

        String androidVersion = Build.VERSION.RELEASE;
        boolean isFlyme = false;
        // Only on release 4.4.4, a marker in the incremental build string (or in the display
        // string when that is empty) doubles the status bar height that is subtracted.
        if ("4.4.4".equals(androidVersion)) {
            String versionInc = Build.VERSION.INCREMENTAL;
            String display = Build.DISPLAY;
            if (!TextUtils.isEmpty(versionInc)) {
                isFlyme = versionInc.contains("Flyme_OS_4");
            } else {
                isFlyme = display.contains("Flyme OS 4");
            }
        }
        if (isFlyme) {
            statusBarHeight *= 2;
        }
        this.maxHeight = (float) (screenHeight - statusBarHeight);
        this.rootLayout = new LinearLayout(this.context);
        this.rootLayout.setGravity(Gravity.CENTER);
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentView = createContentView();
        this.contentLayout.addView(this.contentView);
        this.rootLayout.addView(this.contentLayout);
        ViewGroup.LayoutParams rootLayoutLayoutParams = new ViewGroup.LayoutParams(metrics.widthPixels, (int) this.maxHeight);
        this.setContentView(this.rootLayout, rootLayoutLayoutParams);
        // Taps that reach the root outside the content dismiss the dialog when allowed. Making
        // contentView clickable below lets it consume its own taps, so they don't fall through to
        // this listener.
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseDialog.this.canceledOnTouchOutside) {
                    BaseDialog.this.dismiss();
                }
            }
        });
        this.contentView.setClickable(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(this.tag, "onDetachedFromWindow");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(this.tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(this.tag, "onStop");
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // The field is what the root click listener checks, so it must be updated together with
        // the framework flag.
        this.canceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void show() {
        Log.d(this.tag, "show");
        super.show();
    }

    /**
     * This is called once per onCreate, and its view becomes the only child of contentLayout.
     */
    public abstract View createContentView();

    public abstract void setupContent();
}
