package app.callback3;

import android.graphics.Bitmap;

import app.enhance.ServerTaskListener;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

/**
 * The composite screen's enhance session (ServerEnhanceTask): a type's server result, loaded into
 * its slot and saved with the project, is applied (onDone). The view is set up on its own once
 * measured, so the load's other reports change nothing.
 */
public class CompositeTaskListener implements ServerTaskListener {
    public final CompositeEditActivity activity;

    public CompositeTaskListener(CompositeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(int code) {
        activity.onTaskSuccess(activity.project.enhanceServerTask);
    }

    /** A flagged toon result stays in its slot; the screen draws it blurred (needBlur). */
    @Override
    public void onBitmap(Bitmap bitmap) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onComplete(boolean success, boolean blackWhite, boolean colored) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onStateChanged(boolean running) {
    }
}
