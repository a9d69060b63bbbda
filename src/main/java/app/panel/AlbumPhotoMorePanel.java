/*
 * Builds the bottom action bar of the album detail screen, with delete, move, save, ms_album and
 * split buttons. The constructor inflates the layout into the panel container and looks up all
 * fifteen required child views. It wraps them in a binding and hides the panel pushed 120 dp down.
 * Each button gets an AlbumMoreClickListener tagged with its own action code, and
 * setActionsEnabled switches all five buttons together, dimming their icons and labels when
 * disabled.
 */
package app.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;
import com.velnoza.enhancefox.databinding.PanelAlbumPhotoMoreBinding;
import com.velnoza.enhancefox.util.AppUtils;

import app.callback3.ClickAction;

public class AlbumPhotoMorePanel {
    public final AlbumDetailActivity activity;
    public final PanelAlbumPhotoMoreBinding photoMoreBinding;
    public final View panelView;

    public AlbumPhotoMorePanel(AlbumDetailActivity albumDetailActivity, ActivityAlbumDetailBinding activityAlbumDetailBinding) {
        this.activity = albumDetailActivity;
        // Inflated against the container for correct layout params, then attached explicitly on
        // the next line.
        View inflate = albumDetailActivity.getLayoutInflater().inflate(R.layout.panel_album_photo_more, activityAlbumDetailBinding.panelContainer, false);
        activityAlbumDetailBinding.panelContainer.addView(inflate);
        // i tracks the id currently being checked, and each lookup runs only if every earlier one
        // succeeded, so the first missing view is the one reported.
        int i = R.id.bt_delete;
        // findChildViewById searches the inflated tree, and a null result means that id is not
        // present in the layout.
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(inflate, i);
        if (relativeLayout != null) {
            i = R.id.bt_move;
            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(inflate, i);
            if (relativeLayout2 != null) {
                i = R.id.bt_ms_album;
                RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(inflate, i);
                if (relativeLayout3 != null) {
                    i = R.id.bt_save;
                    RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(inflate, i);
                    if (relativeLayout4 != null) {
                        i = R.id.bt_split;
                        RelativeLayout relativeLayout5 = (RelativeLayout) ViewBindings.findChildViewById(inflate, i);
                        if (relativeLayout5 != null) {
                            // The icons are looked up after all five buttons; this order only
                            // decides which missing id is reported first.
                            i = R.id.iv_delete;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, i);
                            if (imageView != null) {
                                i = R.id.iv_move;
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, i);
                                if (imageView2 != null) {
                                    i = R.id.iv_ms_album;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, i);
                                    if (imageView3 != null) {
                                        i = R.id.iv_save;
                                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(inflate, i);
                                        if (imageView4 != null) {
                                            i = R.id.iv_split;
                                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(inflate, i);
                                            if (imageView5 != null) {
                                                // Labels come last, and the lookup of tv_split is
                                                // the final check before the binding is built.
                                                i = R.id.tv_delete;
                                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, i);
                                                if (textView != null) {
                                                    i = R.id.tv_move;
                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, i);
                                                    if (textView2 != null) {
                                                        i = R.id.tv_ms_album;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, i);
                                                        if (textView3 != null) {
                                                            i = R.id.tv_save;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, i);
                                                            if (textView4 != null) {
                                                                i = R.id.tv_split;
                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, i);
                                                                if (textView5 != null) {
                                                                    RelativeLayout relativeLayout6 = (RelativeLayout) inflate;
                                                                    // Argument order is root, then the five buttons, the
                                                                    // five icons and the five labels, each group ordered
                                                                    // delete, move, ms_album, save, split.
                                                                    this.photoMoreBinding = new PanelAlbumPhotoMoreBinding(relativeLayout6, relativeLayout, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5, imageView, imageView2, imageView3, imageView4, imageView5, textView, textView2, textView3, textView4, textView5);
                                                                    this.panelView = relativeLayout6;
                                                                    // Hidden and shifted 120 dp down, so revealing it
                                                                    // needs both a visibility change and a translationY
                                                                    // back toward 0.
                                                                    this.panelView.setVisibility(View.INVISIBLE);
                                                                    this.panelView.setTranslationY(AppUtils.dpToPx(120.0f));
                                                                    // Giving the root a click listener makes it
                                                                    // clickable, so taps on empty parts of the bar are
                                                                    // handled here and do not reach the views behind it.
                                                                    this.panelView.setOnClickListener(ClickAction.consumeClick);
                                                                    // Action codes are 0 delete, 1 move, 2 save, 3
                                                                    // ms_album and 4 split; save is 2 and ms_album is 3,
                                                                    // which differs from the lookup order above, so any
                                                                    // handler that switches on these codes must follow
                                                                    // this mapping.
                                                                    relativeLayout.setOnClickListener(new AlbumMoreClickListener(this, 0));
                                                                    relativeLayout2.setOnClickListener(new AlbumMoreClickListener(this, 1));
                                                                    relativeLayout4.setOnClickListener(new AlbumMoreClickListener(this, 2));
                                                                    relativeLayout3.setOnClickListener(new AlbumMoreClickListener(this, 3));
                                                                    relativeLayout5.setOnClickListener(new AlbumMoreClickListener(this, 4));
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the message names the resource held in i at that
        // moment.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Enables or disables all five buttons at once, and disabled buttons receive no clicks, so
     * their AlbumMoreClickListener does not fire.
     */
    public void setActionsEnabled(boolean enabled) {
        this.photoMoreBinding.btDelete.setEnabled(enabled);
        this.photoMoreBinding.btMove.setEnabled(enabled);
        this.photoMoreBinding.btSave.setEnabled(enabled);
        this.photoMoreBinding.btMsAlbum.setEnabled(enabled);
        this.photoMoreBinding.btSplit.setEnabled(enabled);

        // Icons and labels are faded by hand because only the buttons' enabled flag is changed
        // above; 1 is fully opaque and 0.5 half transparent, and each call sets both values
        // exactly, so repeated calls do not compound.
        if (enabled) {
            this.photoMoreBinding.ivDelete.setAlpha(1f);
            this.photoMoreBinding.tvDelete.setAlpha(1f);
            this.photoMoreBinding.ivMove.setAlpha(1f);
            this.photoMoreBinding.tvMove.setAlpha(1f);
            this.photoMoreBinding.ivSave.setAlpha(1f);
            this.photoMoreBinding.tvSave.setAlpha(1f);
            this.photoMoreBinding.ivMsAlbum.setAlpha(1f);
            this.photoMoreBinding.tvMsAlbum.setAlpha(1f);
            this.photoMoreBinding.ivSplit.setAlpha(1f);
            this.photoMoreBinding.tvSplit.setAlpha(1f);
        } else {
            this.photoMoreBinding.ivDelete.setAlpha(0.5f);
            this.photoMoreBinding.tvDelete.setAlpha(0.5f);
            this.photoMoreBinding.ivMove.setAlpha(0.5f);
            this.photoMoreBinding.tvMove.setAlpha(0.5f);
            this.photoMoreBinding.ivSave.setAlpha(0.5f);
            this.photoMoreBinding.tvSave.setAlpha(0.5f);
            this.photoMoreBinding.ivMsAlbum.setAlpha(0.5f);
            this.photoMoreBinding.tvMsAlbum.setAlpha(0.5f);
            this.photoMoreBinding.ivSplit.setAlpha(0.5f);
            this.photoMoreBinding.tvSplit.setAlpha(0.5f);
        }
    }
}
