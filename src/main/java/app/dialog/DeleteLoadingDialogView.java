/*
 * Overlay shown when a deletion finishes; it plays a short finish animation and then hides itself.
 * The constructor inflates the layout and starts a DeleteLoadingTimer of 2000 ms that ticks every
 * 10 ms, which drives the animation and sets this view to GONE when it ends.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.callback3.ActivityClickListener;
import com.velnoza.enhancefox.cn.R;

public class DeleteLoadingDialogView extends FrameLayout {
    public static final int DEFAULT_STEP;

    public View contentView;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    static {
        DEFAULT_STEP = 0;
    }

    public DeleteLoadingDialogView(@NonNull Context context) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.delete_loading_finish_dialog, this);
        // The countdown starts at construction, not when the view is attached or shown, and must
        // follow the inflate because the timer looks up rl_finish in contentView.
        new DeleteLoadingTimer(this, 2000, 10).start();
        this.contentView.setOnClickListener(ActivityClickListener.DELETE_LOADING);
    }
}
