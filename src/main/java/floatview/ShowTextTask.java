package floatview;

import android.widget.TextView;

/**
 * Shows a line of event text in the overlay, on the overlay's UI thread.
 */
public final class ShowTextTask implements Runnable {
    public final RenderTask renderTask;
    public final String text;

    public ShowTextTask(RenderTask renderTask, String text) {
        this.renderTask = renderTask;
        this.text = text;
    }

    @Override
    public void run() {
        TextView displayView = renderTask.displayView;
        if (displayView != null) {
            displayView.setText(text);
        }
    }
}
