/*
 * Home-screen tap handler that opens the MainActivity album chooser with the argument 9. Taps do
 * nothing when the home view's context is not a MainActivity.
 */
package app.history2;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.main.MainHomeView3;

public class HomeDeScratchNavListener implements ContrastView.ContrastCallback {

    public final MainHomeView3 homeView;

    public HomeDeScratchNavListener(MainHomeView3 homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onTap() {
        if (homeView.context instanceof MainActivity) {
            ((MainActivity) homeView.context).chooseFromAlbum(9);
        }
    }
}
