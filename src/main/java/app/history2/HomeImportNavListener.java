/*
 * Home-screen tap handler that sets the static FeatureFlags.legacyModeEnabled, logs an analytics
 * event, and opens the MainActivity album chooser with the argument 0.
 */
package app.history2;

import app.billing.Analytics;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.util.FeatureFlags;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.main.MainHomeView3;

public class HomeImportNavListener implements ContrastView.ContrastCallback {

    public final MainHomeView3 homeView;

    public HomeImportNavListener(MainHomeView3 homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onTap() {
        // The flag is set before the context check, so it changes even when no chooser opens.
        FeatureFlags.legacyModeEnabled = true;
        Analytics.logEvent("应用主页_增强导入页", "1.0");
        if (homeView.context instanceof MainActivity) {
            ((MainActivity) homeView.context).chooseFromAlbum(0);
        }
    }
}
