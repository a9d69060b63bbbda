package enhance;

import app.callback3.EnhanceEditTask5;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

/**
 * Reports a failed step of the server input on the UI thread.
 */
public final class FailureHandler {

    public static void handle(EnhanceEditActivity activity, int code) {
        activity.runOnUiThread(new EnhanceEditTask5(activity, code));
    }
}
