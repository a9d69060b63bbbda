/*
 * Holds a MainActivity reference for the DetailTipsDialog main listener; it overrides nothing
 * here.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.MainActivity;
import app.dialog4.DetailTipsDialog;

public class MainActivityListener implements DetailTipsDialog.MainListener {
    public final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }
}
