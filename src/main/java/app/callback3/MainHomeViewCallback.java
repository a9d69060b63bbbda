/*
 * ActionCallback that ignores the activity handed to its constructor and keeps no state.
 */
package app.callback3;

import app.callback4.ActionCallback;
import com.velnoza.enhancefox.activity.MainActivity;

public class MainHomeViewCallback implements ActionCallback {
    public MainHomeViewCallback(MainActivity mainActivity) {
    }
}
