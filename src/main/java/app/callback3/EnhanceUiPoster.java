/*
 * Posts an EnhanceEditTask5 carrying the given code to run on the activity's UI thread.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

public final class EnhanceUiPoster {
    public static void postOnUi(EnhanceEditActivity enhanceEditActivity, int i) {
        enhanceEditActivity.runOnUiThread(new EnhanceEditTask5(enhanceEditActivity, i));
    }
}
