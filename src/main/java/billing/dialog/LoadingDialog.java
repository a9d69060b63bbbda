/*
 * Dialog for layout dialog1 that spins an image with the loading_animation resource and has a
 * cancel button that only dismisses it. show() schedules that button to become visible 3000 ms
 * after the dialog appears.
 */
package billing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

public class LoadingDialog extends BaseDialog {
    public TextView cancelButton;
    /**
     * Kept so that onCreate can load the animation resource with the context given at
     * construction.
     */
    public Context context;
    public ImageView loadingView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.layout.dialog1, AppUtils.dpToPx(230.0f), -2, false, true);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = (TextView) findViewById(R.id.btn_cancel);
        this.cancelButton = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.this.dismiss();
            }
        });
        this.loadingView = (ImageView) findViewById(R.id.loading_view);
        // The animation starts in onCreate, which runs once per dialog instance, so showing the
        // same dialog again does not restart it here.
        this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.loading_animation));
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show() runs onCreate first when needed, so cancelButton is normally set by now;
        // the null check covers the case where it is not.
        TextView textView = this.cancelButton;
        if (textView != null) {
            // After 3000 ms the task makes the button visible even if the dialog was dismissed in
            // the meantime. Each call to show() posts another such task.
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is read again when the task runs rather than when it was posted.
                    TextView textView = LoadingDialog.this.cancelButton;
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }, 3000);
        }
    }
}
