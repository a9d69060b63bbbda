/*
 * Bottom panel for four body-shape sliders whose values live in one BodyParam. The constructor
 * inflates and attaches the panel hidden, then wires four tab buttons, close, reset and a ruler
 * spanning -100 to 100. show() first copies the stored params into the labels and ring progress
 * views and picks the active mode, then tells the callback and slides the panel up; hide() slides
 * it back down. Ruler movement reaches changeParam, which applies at most one value per 100 ms,
 * writes it into the field for currentMode, updates that mode's label and ring, and asks the
 * activity to refresh its preview.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback3.ClickActionListener;
import app.model.BodyParam;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity.EditPanelCallbackImpl;

public class BodyCustomizeEditPane {
    public boolean isShowing;
    public PanelCallback callback;
    public RelativeLayout panelView;
    public ViewGroup parentView;
    public ScrollRulerLayout ruler;
    public TextView modeText;
    public ImageView closeBtn;
    public ImageView resetBtn;
    /**
     * Selected slider as refreshViews and changeParam read it: 1 nature, 2 pear, 3 hShape, 4 top;
     * 0, the start value, selects none, so no label or ring is shown and ruler moves store into no
     * field.
     */
    public int currentMode = 0;

    public View natureIcon;
    public TextView natureValue;
    public CircleProgressView natureProgress;
    public View natureBtn;

    public View pearIcon;
    public TextView pearValue;
    public CircleProgressView pearProgress;
    public View pearBtn;

    public View hIcon;
    public TextView hValue;
    public CircleProgressView hProgress;
    public View hBtn;

    public View topIcon;
    public TextView topValue;
    public CircleProgressView topProgress;
    public View topBtn;

    /**
     * Wall-clock millis of the last applied changeParam call; because it starts at 0 the first
     * call always passes the throttle.
     */
    public long lastUpdateTime;
    /**
     * Holds the latest value given to changeParam, whether or not its 100 ms throttle turned it
     * away.
     */
    public int pendingValue;

    /**
     * Value store for the four sliders, each in the ruler's -100..100 range, plus the saved mode
     * that loadParams reads.
     */
    public BodyParam bodyParams = new BodyParam();

    public BodyCustomizeEditPane(Context context, ViewGroup parentView, PanelCallback callback) {
        this.callback = callback;
        this.parentView = parentView;
        // Inflated with no root, so addView below gives it layout params from the parent, and the
        // cast that follows requires those to be RelativeLayout params.
        panelView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_beauty_body_custome, null, false);
        // Only show() makes it visible; hide() leaves visibility alone and only slides it down.
        panelView.setVisibility(View.INVISIBLE);
        parentView.addView(panelView);
        panelView.setOnClickListener(ClickActionListener.IDLE_ACTION_9);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
        // The 220 dp height must match the slide offset used in show() and hide().
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = AppUtils.dpToPx(220.0F);

        modeText = panelView.findViewById(R.id.tv_mode);
        closeBtn = panelView.findViewById(com.weltetec.moledetect.R.id.close_btn);
        natureBtn = panelView.findViewById(R.id.bt_nature);
        pearBtn = panelView.findViewById(R.id.bt_pear);
        hBtn = panelView.findViewById(R.id.bt_h);
        topBtn = panelView.findViewById(R.id.bt_top);
        natureIcon = panelView.findViewById(R.id.iv_nature);
        pearIcon = panelView.findViewById(R.id.iv_pear);
        hIcon = panelView.findViewById(R.id.iv_h);
        topIcon = panelView.findViewById(R.id.iv_top);
        natureValue = panelView.findViewById(R.id.tv_nature);
        pearValue = panelView.findViewById(R.id.tv_pear);
        hValue = panelView.findViewById(R.id.tv_h);
        topValue = panelView.findViewById(com.weltetec.moledetect.R.id.tv_top);
        natureProgress = panelView.findViewById(R.id.progress_nature);
        pearProgress = panelView.findViewById(R.id.progress_pear);
        hProgress = panelView.findViewById(R.id.progress_h);
        topProgress = panelView.findViewById(R.id.progress_top);
        resetBtn = panelView.findViewById(R.id.reset_btn);
        natureBtn.setOnClickListener(new VideoTabClickListener(this, 0));
        pearBtn.setOnClickListener(new VideoTabClickListener(this, 1));
        hBtn.setOnClickListener(new VideoTabClickListener(this, 2));
        topBtn.setOnClickListener(new VideoTabClickListener(this, 3));
        closeBtn.setOnClickListener(new ExportClickListener(this));
        resetBtn.setOnClickListener(new BackClickListener(this));

        ruler = panelView.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        ruler.setScrollSelected(new CustomizeValueListener(this));
        ruler.setTouchCallback(new RulerCallback(this));
        // The ruler covers -100..100 in steps of 1, the same range that the (v + 100) / 200
        // progress formula maps onto 0..1.
        ruler.setRange(-100, 100, 1);
        ruler.setCurrentItem(String.valueOf(0));
    }

    /**
     * Resets all four tabs to icon-only, then for the active mode swaps its icon for the numeric
     * label and ring, sets the mode title and moves the ruler to that mode's stored value; a mode
     * outside 1..4 leaves every tab icon-only and the ruler where it was.
     */
    public final void refreshViews() {
        natureIcon.setVisibility(View.VISIBLE);
        pearIcon.setVisibility(View.VISIBLE);
        hIcon.setVisibility(View.VISIBLE);
        topIcon.setVisibility(View.VISIBLE);
        natureValue.setVisibility(View.INVISIBLE);
        pearValue.setVisibility(View.INVISIBLE);
        hValue.setVisibility(View.INVISIBLE);
        topValue.setVisibility(View.INVISIBLE);
        natureProgress.setVisibility(View.INVISIBLE);
        pearProgress.setVisibility(View.INVISIBLE);
        hProgress.setVisibility(View.INVISIBLE);
        topProgress.setVisibility(View.INVISIBLE);
        if (currentMode == 1) {
            natureIcon.setVisibility(View.INVISIBLE);
            natureValue.setVisibility(View.VISIBLE);
            modeText.setText(R.string.menu_beauty_body_nature);
            natureProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(bodyParams.nature));
        } else if (currentMode == 2) {
            pearIcon.setVisibility(View.INVISIBLE);
            pearValue.setVisibility(View.VISIBLE);
            modeText.setText(R.string.menu_beauty_body_pear);
            pearProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(bodyParams.pear));
        } else if (currentMode == 3) {
            hIcon.setVisibility(View.INVISIBLE);
            hValue.setVisibility(View.VISIBLE);
            modeText.setText(R.string.menu_beauty_body_banana);
            hProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(bodyParams.hShape));
        } else if (currentMode == 4) {
            topIcon.setVisibility(View.INVISIBLE);
            topValue.setVisibility(View.VISIBLE);
            modeText.setText(R.string.menu_beauty_body_top);
            topProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(bodyParams.top));
        }
    }

    /**
     * Slides from the shown offset (parent height minus 220 dp) to the parent height over 300 ms;
     * isShowing turns false at once, before the animation ends.
     */
    public void hide() {
        isShowing = false;
        float[] fArr = new float[2];
        fArr[0] = this.parentView.getHeight() - AppUtils.dpToPx(220.0F);
        fArr[1] = this.parentView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.panelView, View.TRANSLATION_Y, fArr);
        if (animator == null) {
            return;
        }
        animator.setDuration(300);
        animator.start();
    }

    /**
     * loadParams runs first so currentMode reflects the stored mode before onModeChanged hears it;
     * the callback must be an EditPanelCallbackImpl or the cast throws.
     */
    public void show() {
        loadParams();
        if (this.callback != null) {
            ((EditPanelCallbackImpl) this.callback).onModeChanged(this.currentMode);
        }
        this.panelView.setVisibility(View.VISIBLE);
        // Brought to front so it draws over later siblings; the slide then runs from the parent
        // height up to 220 dp less, which, for a 220 dp panel laid out at the parent's top, ends
        // with its bottom on the parent's bottom.
        this.panelView.bringToFront();
        isShowing = true;
        float[] fArr = new float[2];
        fArr[0] = this.parentView.getHeight();
        fArr[1] = this.parentView.getHeight() - AppUtils.dpToPx(220.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.panelView, View.TRANSLATION_Y, fArr);
        if (animator == null) {
            return;
        }
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Pushes every stored value into its label and ring, not only the active one; progress is (v +
     * 100) / 200, so -100 gives 0, 0 gives 0.5 and 40 gives 0.7.
     */
    public void loadParams() {
        BodyParam param = bodyParams;
        if (param != null) {
            natureProgress.setProgress((param.nature + 100) / 200f);
            pearProgress.setProgress((param.pear + 100) / 200f);
            hProgress.setProgress((param.hShape + 100) / 200f);
            topProgress.setProgress((param.top + 100) / 200f);
            natureValue.setText(String.valueOf(param.nature));
            pearValue.setText(String.valueOf(param.pear));
            hValue.setText(String.valueOf(param.hShape));
            topValue.setText(String.valueOf(param.top));
            // Only modes 1 to 4 are copied; any other stored mode keeps the current selection.
            switch (param.mode) {

                case 1:
                    currentMode = 1;
                    break;

                case 2:
                    currentMode = 2;
                    break;

                case 3:
                    currentMode = 3;
                    break;

                case 4:
                    currentMode = 4;
                    break;

            }
        }
        refreshViews();
    }

    // Updates at most every 100 ms; a value arriving sooner is only remembered
    public static void changeParam(BodyCustomizeEditPane pane, int value) {

        // Example with calls at 1000, 1050 and 1120 ms: 1000 is applied, 1050 is only stored since
        // 50 < 100, and 1120 is applied since 120 >= 100.
        long curTime = System.currentTimeMillis();
        float p;
        if (curTime - pane.lastUpdateTime < 100) {
            // The dropped value is only stored; this method does not apply it later, the ruler's
            // release does. Every value is kept as pending, so the release applies the last one.
            pane.pendingValue = value;
            return;
        } else {
            pane.pendingValue = value;
            Log.e("CustomizeEditPane", "changeParam: " + (curTime - pane.lastUpdateTime));
            pane.lastUpdateTime = curTime;
            // Maps the ruler value onto the ring's 0..1 range, e.g. -50 gives 0.25.
            p = (value + 100) / 200f;
        }

        // Writes only the field for the active mode; with currentMode 0 nothing is stored, yet the
        // callback below still fires.
        if (pane.currentMode == 1) {
            pane.bodyParams.nature = value;
            pane.natureValue.setText(String.valueOf(value));
            pane.natureProgress.setProgress(p);

        } else if (pane.currentMode == 2) {
            pane.bodyParams.pear = value;
            pane.pearValue.setText(String.valueOf(value));
            pane.pearProgress.setProgress(p);

        } else if (pane.currentMode == 3) {
            pane.bodyParams.hShape = value;
            pane.hValue.setText(String.valueOf(value));
            pane.hProgress.setProgress(p);

        } else if (pane.currentMode == 4) {
            pane.bodyParams.top = value;
            pane.topValue.setText(String.valueOf(value));
            pane.topProgress.setProgress(p);
        }
        // Each applied value notifies the activity and refreshes the preview with false; throttled
        // values return before reaching this.
        if (pane.callback != null) {
            EditPanelCallbackImpl callback = (EditPanelCallbackImpl) pane.callback;
            callback.activity.onBodyParamChanged();
            VideoEditActivity.refreshPreview(callback.activity, false);
        }

    }

    /**
     * Marker type only; show and changeParam cast it to VideoEditActivity.EditPanelCallbackImpl.
     */
    public interface PanelCallback {
    }
}
