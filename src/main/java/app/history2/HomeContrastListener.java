/*
 * Handles taps on the home view's ContrastView by calling chooseFromAlbum(11). This happens only
 * when the view's context is a MainActivity; for any other context a tap does nothing.
 */
package app.history2;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.main.MainHomeView3;

public class HomeContrastListener implements ContrastView.ContrastCallback {
    public final MainHomeView3 view;

    public HomeContrastListener(MainHomeView3 view) {
        this.view = view;
    }

    @Override
    public void onTap() {
        if (view.context instanceof MainActivity) {
            MainActivity activity = (MainActivity) view.context;
            activity.chooseFromAlbum(11);
        }
    }
}
