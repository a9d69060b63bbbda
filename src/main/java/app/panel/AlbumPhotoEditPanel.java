/*
 * Builds the photo-edit action bar for the album detail screen. It inflates the bar into the
 * screen's panel container and wraps its views in a binding. Each of six buttons gets a listener
 * of one shared class, told apart by an index. When both edit flags in BaseApplication are off,
 * the bar switches to a compact layout. slideOut and slideIn move the bar vertically by animating
 * translationY, each starting from its current offset.
 */
package app.panel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;
import com.velnoza.enhancefox.databinding.PanelAlbumPhotoEditBinding;
import com.velnoza.enhancefox.util.AppUtils;

import app.callback3.AnimatorUtil;
import app.callback3.ClickDispatcher;

public class AlbumPhotoEditPanel {

    public final AlbumDetailActivity activity;
    public final PanelAlbumPhotoEditBinding binding;

    public final View rootView;



    public AlbumPhotoEditPanel(AlbumDetailActivity activity, ActivityAlbumDetailBinding binding) {
        this.activity = activity;
        // The view is inflated with attachToRoot false and then added by hand. Inflating against
        // panelContainer still gives the root layout params of the container's type, which the
        // compact branch below edits.
        View root = activity.getLayoutInflater().inflate(R.layout.panel_album_photo_edit, binding.panelContainer, false);
        binding.panelContainer.addView(root);

        // Look up every view of the layout; a missing one fails with its resource name
        RelativeLayout btColorize = requireView(root, R.id.bt_colorize);
        RelativeLayout btEnhance = requireView(root, R.id.bt_enhance);
        RelativeLayout btEnhance2 = requireView(root, R.id.bt_enhance2);
        RelativeLayout btMore = requireView(root, R.id.bt_more);
        RelativeLayout btScan = requireView(root, R.id.bt_scan);
        RelativeLayout btShare = requireView(root, R.id.bt_share);
        LinearLayout llEdit = requireView(root, R.id.ll_edit);
        LinearLayout llEdit2 = requireView(root, R.id.ll_edit2);
        RelativeLayout rlColorizeModule = requireView(root, R.id.rl_colorize_module);
        RelativeLayout rlEnhance2 = requireView(root, R.id.rl_enhance2);
        TextView tvColorize = requireView(root, R.id.tv_colorize);
        TextView tvEnhance = requireView(root, R.id.tv_enhance);
        TextView tvEnhance2 = requireView(root, R.id.tv_enhance2);
        TextView tvMore = requireView(root, R.id.tv_more);
        TextView tvScan = requireView(root, R.id.tv_scan);
        TextView tvShare = requireView(root, R.id.tv_share);
        // The cast requires the layout's root element to be a RelativeLayout; any other type
        // throws ClassCastException here.
        this.binding = new PanelAlbumPhotoEditBinding((RelativeLayout) root,
                btColorize, btEnhance, btEnhance2, btMore,
                btScan, btShare,
                llEdit, llEdit2, rlColorizeModule,
                rlEnhance2, tvColorize, tvEnhance, tvEnhance2,
                tvMore, tvScan, tvShare);
        rootView = root;

        // Compact mode applies only when both flags are false. The first edit row is removed from
        // layout and the second enhance button shown, the other row is inset 20dp on each side,
        // and the bar is fixed at 110dp tall.
        if(!BaseApplication.fullEditEnabled  && !BaseApplication.extraEditEnabled){
            llEdit.setVisibility(View.GONE);
            rlEnhance2.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llEdit2.getLayoutParams();
            layoutParams.setMarginStart(AppUtils.dpToPx(20.0F));
            layoutParams.setMarginEnd(AppUtils.dpToPx(20.0F));
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = AppUtils.dpToPx(110.0F);
            // Reassigning the params makes the root request a new layout, so the new height and
            // the margins edited in place both take effect.
            rootView.setLayoutParams(params);
        }

        // Giving the root a click listener makes it clickable, so taps on empty parts of the bar
        // are consumed instead of reaching views behind it.
        rootView.setOnClickListener(ClickDispatcher.NOOP_FIRST);


        // Each button gets its own listener instance carrying an index from 0 to 5; that index is
        // all that tells the shared listener class which button was pressed.
        btScan.setOnClickListener(new AlbumDetailClickListener(this,0));


        btEnhance.setOnClickListener(new AlbumDetailClickListener(this,1));


        btEnhance2.setOnClickListener(new AlbumDetailClickListener(this,2));


        btColorize.setOnClickListener(new AlbumDetailClickListener(this,3));


        btShare.setOnClickListener(new AlbumDetailClickListener(this,4));


        btMore.setOnClickListener(new AlbumDetailClickListener(this,5));


    }

    /**
     * Moves the bar down by its own height, starting from wherever it sits now. If it has not been
     * laid out yet, getHeight() is 0 and nothing moves. Visibility is left unchanged.
     */
    public void slideOut() {
        if (rootView != null) {
            rootView.clearAnimation();
            float startTranslationY = rootView.getTranslationY();
            float endTranslationY = rootView.getHeight();

            // 创建一个动画，改变布局的translationY属性
            AnimatorUtil.animateFloat(rootView, "translationY", new float[]{startTranslationY, endTranslationY}, 500L);
        }
    }

    /**
     * Shows the bar before animating so the motion is seen, then slides it back to translationY 0
     * over 500 ms. Because it starts from the current offset, a slide cut off midway resumes from
     * there.
     */
    public void slideIn() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            rootView.clearAnimation();
            float startTranslationY = rootView.getTranslationY();
            float endTranslationY = 0f;

            AnimatorUtil.animateFloat(rootView, "translationY", new float[]{startTranslationY, endTranslationY}, 500L);
        }

    }

    /**
     * The generic return is an unchecked cast, so a view of the wrong class fails with
     * ClassCastException at the caller's assignment, not here.
     */
    private static <T extends View> T requireView(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }
}
