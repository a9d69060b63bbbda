/*
 * Builds the photo share bar for the album detail screen. It inflates the panel into the
 * activity's panel container, checks that its three required child views exist and wraps them in a
 * PanelAlbumPhotoShareBinding. The panel starts hidden and shifted down. Share-button taps go to a
 * ViewClickListener that holds this panel.
 */
package app.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;
import com.velnoza.enhancefox.databinding.PanelAlbumPhotoShareBinding;
import com.velnoza.enhancefox.util.AppUtils;

import app.callback3.ToolClickListener;
import app.callback3.ViewClickListener;

public class AlbumSharePanel {

    public final AlbumDetailActivity activity;
    public final View panelView;
    public final PanelAlbumPhotoShareBinding binding;

    /**
     * Each required child is checked before any field is set, so a layout missing bt_share,
     * iv_share or tv_share throws a NullPointerException that names that resource.
     */
    public AlbumSharePanel(AlbumDetailActivity activity, ActivityAlbumDetailBinding viewBinding) {
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup container = viewBinding.panelContainer;
        int content = R.layout.panel_album_photo_share;
        View panel = inflater.inflate(content, container, false);
        // Inflated with attachToRoot false and then added by hand, so the view gets the
        // container's layout params and inflate returns the panel itself.
        container.addView(panel);
        View bt_share1 = ViewBindings.findChildViewById(panel, R.id.bt_share);
        if (bt_share1 == null) {
            String missingId = panel.getResources().getResourceName(R.id.bt_share);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        RelativeLayout bt_share = (RelativeLayout) bt_share1;
        int iv_share1 = R.id.iv_share;
        View tv_share1 = ViewBindings.findChildViewById(panel, iv_share1);
        if (tv_share1 == null) {
            String missingId = panel.getResources().getResourceName(iv_share1);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ImageView iv_share = (ImageView) tv_share1;
        int tv_share = R.id.tv_share;
        View size1 = ViewBindings.findChildViewById(panel, tv_share);
        if (size1 == null) {
            String missingId = panel.getResources().getResourceName(tv_share);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        TextView btn_select = (TextView) size1;
        this.binding = new PanelAlbumPhotoShareBinding((RelativeLayout) panel, bt_share, iv_share, btn_select);
        this.panelView = panel;
        // The panel starts invisible and 100dp below its laid-out position, so showing it needs
        // both a visibility change and a translation back to zero.
        this.panelView.setVisibility(View.INVISIBLE);
        this.panelView.setTranslationY(AppUtils.dpToPx(100f));
        // Giving the root a listener makes it clickable, so taps on the bar's background are
        // consumed instead of reaching views behind it.
        this.panelView.setOnClickListener(ToolClickListener.EMPTY);
        bt_share.setOnClickListener(new ViewClickListener(this));
    }

    /**
     * Disabling blocks clicks on shareLayout and drops it to half opacity; enabling restores full
     * opacity.
     */
    public void setShareEnabled(boolean enabled) {
        binding.shareLayout.setEnabled(enabled);
        if (enabled) {
            binding.shareLayout.setAlpha(1f);
        } else {
            binding.shareLayout.setAlpha(0.5f);
        }
    }
}
