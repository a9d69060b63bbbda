/*
 * Builds a bottom panel of beauty-editing controls, adds it to the given parent, and slides it up
 * or down over 300 ms. The constructor inflates the layout, adds it to the parent hidden, fixes it
 * at full width and 220 dp high, and wires seven controls to ToolbarClickListener with indices 0
 * to 6. show makes the panel visible and moves it from below the parent's bottom edge up into
 * view. hide moves it back down, and also resets the translation of a layout in the activity it
 * reaches through the listener.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.callback3.ClickAction;
import app.dialog4.HintPopup;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

public class BeautyPanel {
    public Context context;
    public ViewGroup parent;
    public RelativeLayout root;
    public Listener listener;

    public View noticeButton;
    public ImageView undoButton;
    public ImageView redoButton;
    public View faceModule;
    public View bodyModule;
    public ImageView closeButton;
    public ImageView resetButton;

    /**
     * Set by show and hide as soon as they are called, so it records the state last asked for, not
     * whether the 300 ms animation has finished.
     */
    public boolean shown;
    public HintPopup presenter;

    public BeautyPanel(final Context context, final ViewGroup parent, final Listener listener) {
        this.context = context;
        this.listener = listener;
        this.parent = parent;

        // The view is inflated with no root, so it has no layout params until addView below
        // creates default ones from the parent. That is why the params are read only after
        // addView, and the cast there needs the parent to produce RelativeLayout.LayoutParams.
        root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_video_beauty, null, false);
        // Starting invisible keeps the panel from showing before the first show call. hide never
        // sets it invisible again and only moves it below the parent.
        root.setVisibility(View.INVISIBLE);
        parent.addView(root);
        // Setting any click listener makes the root clickable, so taps on its empty areas stop
        // here instead of reaching the views behind the panel.
        root.setOnClickListener(ClickAction.ignoreClick);

        ViewGroup.LayoutParams lp = root.getLayoutParams();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) lp;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // This 220 dp height must match the distance used in show and hide. If they differ, the
        // panel ends partly hidden or leaves a gap below it.
        p.height = AppUtils.dpToPx(220.0F);

        undoButton = root.findViewById(R.id.ivUndo);
        redoButton = root.findViewById(R.id.ivRedo);
        closeButton = root.findViewById(com.weltetec.moledetect.R.id.close_btn);
        noticeButton = root.findViewById(R.id.notice_dialog_btn);
        resetButton = root.findViewById(R.id.reset_btn);
        faceModule = root.findViewById(R.id.rl_face_module);
        bodyModule = root.findViewById(R.id.rl_body_module);

        // Each control gets its own ToolbarClickListener. The index tells that listener which
        // control was tapped, so these numbers must stay in step with its handling.
        noticeButton.setOnClickListener(new ToolbarClickListener(this, 0));
        undoButton.setOnClickListener(new ToolbarClickListener(this, 1));
        redoButton.setOnClickListener(new ToolbarClickListener(this, 2));
        faceModule.setOnClickListener(new ToolbarClickListener(this, 3));
        bodyModule.setOnClickListener(new ToolbarClickListener(this, 4));
        closeButton.setOnClickListener(new ToolbarClickListener(this, 5));
        resetButton.setOnClickListener(new ToolbarClickListener(this, 6));
    }

    /**
     * A non-null listener is cast to VideoEditActivity.BeautyPanelCallback, so any other Listener
     * type passed to the constructor fails here with a ClassCastException.
     */
    public void hide() {
        if (listener != null) {
            ((VideoEditActivity.BeautyPanelCallback) listener).activity.binding.thirdLayout.setTranslationY(0.0F);
        }
        shown = false;
        // For example, a parent 1920 px tall with 220 dp equal to 660 px animates from 1260 to
        // 1920. That moves the panel down by exactly its own height.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, new float[]{(float) this.parent.getHeight() - AppUtils.dpToPx(220.0F), (float) this.parent.getHeight()});
        if (objectAnimator != null) {
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    /**
     * The parent's height is read when this is called, so the parent must already be laid out for
     * the panel to end up at its bottom edge.
     */
    public void show() {
        root.setVisibility(View.VISIBLE);
        shown = true;
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, new float[]{(float) this.parent.getHeight(), (float) this.parent.getHeight() - AppUtils.dpToPx(220.0F)});
        if (objectAnimator != null) {
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    /**
     * Declares no methods. hide reaches the activity only by casting an instance of this interface
     * to a concrete callback class.
     */
    public interface Listener {
    }
}
