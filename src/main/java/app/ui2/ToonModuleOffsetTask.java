/*
 * Stores in the panel's toonMode the toon-photo row's vertical center minus a line at real screen
 * height less 105 dp and the tvMore height; top and height read 0 before layout.
 */
package app.ui2;

import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.OneMorePanel;

public class ToonModuleOffsetTask implements Runnable {

    public final OneMorePanel panel;

    public ToonModuleOffsetTask(OneMorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        int top = this.panel.rlToonPhotoModule.getTop();
        this.panel.toonMode = this.panel.rlToonPhotoModule.getHeight() / 2 + top - (AppUtils.getScreenRealHeight() - AppUtils.dpToPx(105.0f) - this.panel.tvMore.getHeight());
    }
}
