/*
 * Adds round-selection state to an activity-bound editor, and zooms the activity's image
 * transformer to a rectangle. Completion is handed to a RoundCompleteCallback, which reacts once
 * the zoom reports back.
 */
package app.portrait.detect;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import app.asset.ImageTransformer;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.model.image.EditRound;
import com.prilaren.prettyo.model.image.RoundBaseInfo;

import java.util.ArrayList;

public abstract class BaseRoundEditor<T extends RoundBaseInfo> extends ActivityBoundEditor {

    public int roundIndex;
    /**
     * Starts at -1 for no selection; the edit runnable later sets it from a generated id.
     */
    public int selectedIndex = -1;
    public EditRound<T> round;

    public BaseRoundEditor(BeautyEditActivity activity, int roundIndex) {
        super(activity);
        this.roundIndex = roundIndex;
        new ArrayList<>();
    }

    public final void applyEdit(@NonNull RectF rect, float topTransnationAdd) {
        ImageTransformer touchState = activity.touchState;
        // lay out the touch state from the presenter's sizes before the first zoom
        if (!touchState.hasImage()) {
            // The viewport array is read in order as width, height and two further sizes, which
            // are passed to initLayout in that same order.
            int[] sizeArr = presenter.getViewportStage().viewport();
            int w = sizeArr[0];
            int h = sizeArr[1];
            int ew = sizeArr[2];
            int eh = sizeArr[3];
            touchState.initLayout(w, h, ew, eh);
        }

        if (isActivityGone()) return;

        // The drawer is enabled for the zoom; on success, the completion callback disables it
        // again.
        if (presenter != null) {
            presenter.setEnabled(true);
        }

        touchState.zoomToRect(rect, topTransnationAdd,
                new RoundCompleteCallback(this, touchState));
    }
}
