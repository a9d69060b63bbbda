package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.main.MainHomeView3;

/**
 * Runs once the home view is laid out and stores, for the modules that animate on scroll, the
 * scroll offset at which the module's centre reaches the bottom of the scroll view.
 */
public final class ScrollSetupRunnable implements Runnable {
    public final MainHomeView3 homeView;

    public ScrollSetupRunnable(MainHomeView3 homeView) {
        this.homeView = homeView;
    }

    @Override
    public final void run() {
        int visibleBottom = homeView.scrollView.getHeight();
        homeView.deScratchTop = centreOffset(homeView.rlDeScratchModule, visibleBottom);
        homeView.adjust2Top = centreOffset(homeView.rlAdjustModule2, visibleBottom);
        homeView.toonPhotoTop = centreOffset(homeView.rlToonPhotoModule, visibleBottom);
    }

    private static int centreOffset(View module, int visibleBottom) {
        return module.getTop() + module.getHeight() / 2 - visibleBottom;
    }
}
