package app.callback3;

import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

/**
 * Sets the visibility of the edit-whole contrast guide and stores a count.
 */
public final class ContrastGuideHelper {

    /**
     * Set {@code guideView} to {@code targetVisibility} and store
     * {@code seenCount + prevTimes} under {@code spKey}.
     */
    public static void setVisibilityAndLog(EditWholeContrastGuideView guideView,
                                           int targetVisibility, int seenCount,
                                           int prevTimes, String spKey) {
        // Sets the visibility first, then stores the sum: seenCount 1 and prevTimes 2 store 3
        // under spKey.
        guideView.setVisibility(targetVisibility);
        SpUtil.putInt2(spKey, seenCount + prevTimes);
    }
}
