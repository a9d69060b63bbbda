package app.callback3;

import app.callback4.ActionCallback;
import com.velnoza.enhancefox.activity.MainActivity;

public class MainActivityListener2 implements ActionCallback {
    /**
     * The activity argument is discarded. Instances keep no state.
     */
    public MainActivityListener2(MainActivity mainActivity) {
    }
}
