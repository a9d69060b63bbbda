/*
 * Builds the delete and share bar shown at the bottom of the main screen during selection. The
 * constructor inflates the layout without a parent, checks the seven required child views in
 * order, wraps them in a binding and adds the root, hidden, to the activity's bottom panel. The
 * content area gets a shared click action, and the delete and share buttons get
 * SelectDeleteClickListener with codes 0 and 1. setActionsEnabled changes the enabled state and
 * alpha of binding views.
 */
package app.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityMainBinding;
import com.velnoza.enhancefox.databinding.PanelSelectDeleteBinding;

import app.callback3.ClickActionListener;

public class SelectDeletePanel {
    /**
     * Not read or written in this class; it starts false.
     */
    public boolean selecting;
    public final MainActivity activity;
    public final PanelSelectDeleteBinding panelBinding;
    public final View panelView;

    public SelectDeletePanel(MainActivity mainActivity, ActivityMainBinding activityMainBinding) {
        this.activity = mainActivity;
        // Inflated with a null parent, so the XML root's layout params are not applied when it is
        // added to bottomPanel below.
        View inflate = mainActivity.getLayoutInflater().inflate(R.layout.panel_select_delete, null, false);
        // i holds the id being checked, so the exception at the end can name the first missing
        // view.
        int i = R.id.bt_delete;

        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(inflate, i);
        if (relativeLayout != null) {
            i = R.id.bt_share;
            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(inflate, i);
            if (relativeLayout2 != null) {
                i = R.id.content_view;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, i);
                if (linearLayout != null) {
                    i = R.id.iv_delete;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, i);
                    if (imageView != null) {
                        i = R.id.iv_share;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, i);
                        if (imageView2 != null) {
                            i = R.id.tv_delete;
                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, i);
                            if (textView != null) {
                                i = R.id.tv_share;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, i);
                                if (textView2 != null) {
                                    RelativeLayout relativeLayout3 = (RelativeLayout) inflate;
                                    this.panelBinding = new PanelSelectDeleteBinding(relativeLayout3, relativeLayout, relativeLayout2, linearLayout, imageView, imageView2, textView, textView2);
                                    this.panelView = relativeLayout3;
                                    // Added only after every lookup succeeded, so a failed lookup
                                    // leaves nothing in bottomPanel.
                                    activityMainBinding.bottomPanel.addView(this.panelView);
                                    this.panelView.setVisibility(View.INVISIBLE);
                                    // The content area gets its own listener, so taps between the
                                    // buttons are consumed there.
                                    linearLayout.setOnClickListener(ClickActionListener.IDLE_ACTION_10);
                                    relativeLayout.setOnClickListener(new SelectDeleteClickListener(this, 0));
                                    // Code 1 falls into the listener's default branch, which runs
                                    // the background action instead of the dialog.
                                    relativeLayout2.setOnClickListener(new SelectDeleteClickListener(this, 1));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups failed; getResourceName gives the readable
        // name of id i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Only rlProlongQuestion has its enabled flag changed; both rlProlongQuestion and
     * rlProlongVideo get alpha 1 when enabled and 0.5 when disabled.
     */
    public void setActionsEnabled(boolean enabled) {
        this.panelBinding.rlProlongQuestion.setEnabled(enabled);

        if (enabled) {
            this.panelBinding.rlProlongQuestion.setAlpha(1f);
            this.panelBinding.rlProlongVideo.setAlpha(1f);
        } else {
            this.panelBinding.rlProlongQuestion.setAlpha(0.5f);
            this.panelBinding.rlProlongVideo.setAlpha(0.5f);
        }
    }
}
