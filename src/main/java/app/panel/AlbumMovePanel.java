/*
 * Builds the slide-in panel, inside the album detail screen, that lists the albums a photo can be
 * moved to. The constructor inflates and attaches the layout and binds its three required child
 * views. It then parks the panel hidden one screen width to the right and fills a two-column grid
 * with every album project except the session's current one. hidePanel later slides the panel back
 * off to the right.
 */
package app.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.adapter.AlbumMoveAdapter;
import com.velnoza.enhancefox.adapter.WrapContentGridLayoutManager;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;
import com.velnoza.enhancefox.databinding.PanelAlbumPhotoMoveBinding;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Objects;

import app.billing.AlbumSession;
import app.billing.ProjectDataManager;
import app.callback3.AnimatorUtil;
import app.callback3.ClickActionListener;
import app.callback3.ViewClickListener;

public class AlbumMovePanel {
    public final AlbumDetailActivity activity;
    public AlbumMoveAdapter adapter;
    public final PanelAlbumPhotoMoveBinding panelBinding;
    public final View panelView;

    public AlbumMovePanel(AlbumDetailActivity albumDetailActivity, ActivityAlbumDetailBinding activityAlbumDetailBinding) {
        this.activity = albumDetailActivity;
        // Inflated with the container as parent so its layout params resolve, but not attached
        // until the explicit addView on the next line.
        View inflate = albumDetailActivity.getLayoutInflater().inflate(R.layout.panel_album_photo_move, activityAlbumDetailBinding.panelContainer, false);
        activityAlbumDetailBinding.panelContainer.addView(inflate);
        // i always holds the id being looked up, so if any lookup returns null the exception at
        // the end names that exact resource.
        int i = com.weltetec.moledetect.R.id.iv_back;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, i);
        if (imageView != null) {
            i = com.weltetec.moledetect.R.id.rl_top_bar;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(inflate, i);
            if (relativeLayout != null) {
                i = R.id.rv_project;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, i);
                if (recyclerView != null) {
                    RelativeLayout relativeLayout2 = (RelativeLayout) inflate;
                    // The inflated root itself is cast to RelativeLayout, and the binding wraps it
                    // together with the three children found above.
                    this.panelBinding = new PanelAlbumPhotoMoveBinding(relativeLayout2, imageView, relativeLayout, recyclerView);
                    this.panelView = relativeLayout2;
                    // Starts invisible and shifted right by the screen width, e.g. 1080 px on a
                    // 1080 px wide screen, so it sits fully off-screen until shown.
                    this.panelView.setVisibility(View.INVISIBLE);
                    this.panelView.setTranslationX(AppUtils.getScreenWidth());
                    // Every album except the one being shown
                    ArrayList arrayList = new ArrayList(ProjectDataManager.getInstance().getAlbumProjects());
                    // remove drops the first element equal to the session project; if that project
                    // is not in the copy, the list stays as it is.
                    arrayList.remove(AlbumSession.getInstance().project);
                    // Two columns, matching the span count of 2 given to the spacing decoration
                    // below.
                    WrapContentGridLayoutManager wrapContentLayoutManager = new WrapContentGridLayoutManager(albumDetailActivity, 2);
                    this.adapter = new AlbumMoveAdapter(albumDetailActivity);
                    this.adapter.listener = new AlbumMoveItemListener(this);
                    // Adds 20 dp gaps between grid cells, converted to pixels for the current
                    // screen density.
                    GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, AppUtils.dpToPx(20.0f), false);
                    recyclerView.addItemDecoration(gridSpacingItemDecoration);
                    AlbumMoveAdapter albumMoveAdapter = this.adapter;
                    Objects.requireNonNull(albumMoveAdapter);
                    // The list is assigned and the adapter notified before the adapter is attached
                    // to the RecyclerView further down.
                    albumMoveAdapter.projects = arrayList;
                    albumMoveAdapter.notifyDataSetChanged();
                    // Lets the RecyclerView skip re-measuring itself when only its item contents
                    // change.
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(wrapContentLayoutManager);
                    recyclerView.setAdapter(this.adapter);
                    this.panelView.setOnClickListener(ClickActionListener.ALBUM_RENAME_ACTION);
                    imageView.setOnClickListener(new ViewClickListener(this));
                    return;
                }
            }
        }
        // Reached only when one of the three lookups failed; getResourceName turns i into the
        // readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Slides the panel from its current translation to its own width over 300 ms; visibility is
     * left unchanged here.
     */
    public void hidePanel() {
        if (this.panelView != null) {
            // Cancels any running view animation first, so the new translation starts from the
            // panel's actual current position.
            this.panelView.clearAnimation();
            AnimatorUtil.animateFloat(this.panelView, "translationX", new float[]{this.panelView.getTranslationX(), this.panelView.getWidth()}, 300L);
        }
    }
}
