/*
 * Runnable that measures, for one module row of a OneMorePanel picked by index, the distance from
 * the row's vertical center to a line at real screen height minus 105 dp minus the tvMore height,
 * and stores it in a panel field. Index 0 reads the colorize row into colorizeFlag, 1 the selfie
 * row into colorizeMode, 2 the adjust row into retouchMode, 3 the retouch row into selfieMode, and
 * any other index the blur row into deScratchMode.
 */
package app.ui2;

import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.OneMorePanel;

public final class ModuleOffsetRunnable implements Runnable {
    public final int index;
    public final OneMorePanel panel;

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                OneMorePanel view = this.panel;
                int n = view.rlColorizeModule.getTop();
                // With top 300, height 200, a 2000 px screen, 105 dp as 315 px and tvMore 60: 400
                // - 1625 = -1225, so the center lies above the line. Views must be laid out, or
                // top and height read 0.
                n = view.rlColorizeModule.getHeight() / 2 + n - (AppUtils.getScreenRealHeight() - AppUtils.dpToPx(105.0f) - view.tvMore.getHeight());
                view.colorizeFlag = n;
                return;
            }
            case 1: {
                OneMorePanel view = this.panel;
                int n = view.rlSelfieModule.getTop();
                n = view.rlSelfieModule.getHeight() / 2 + n - (AppUtils.getScreenRealHeight() - AppUtils.dpToPx(105.0f) - view.tvMore.getHeight());
                view.colorizeMode = n;
                return;
            }
            case 2: {
                OneMorePanel view = this.panel;
                int n = view.rlAdjustModule.getTop();
                n = view.rlAdjustModule.getHeight() / 2 + n - (AppUtils.getScreenRealHeight() - AppUtils.dpToPx(105.0f) - view.tvMore.getHeight());
                view.retouchMode = n;
                return;
            }
            case 3: {
                OneMorePanel view = this.panel;
                int n = view.rlRetouchModule.getTop();
                n = view.rlRetouchModule.getHeight() / 2 + n - (AppUtils.getScreenRealHeight() - AppUtils.dpToPx(105.0f) - view.tvMore.getHeight());
                view.selfieMode = n;
                return;
            }
            default: {
                OneMorePanel view = this.panel;
                int n = view.rlBlurModule.getTop();
                n = view.rlBlurModule.getHeight() / 2 + n - (AppUtils.getScreenRealHeight() - AppUtils.dpToPx(105.0f) - view.tvMore.getHeight());
                view.deScratchMode = n;
            }
        }
    }

    public ModuleOffsetRunnable(OneMorePanel view, int n) {
        this.index = n;
        this.panel = view;
    }
}
