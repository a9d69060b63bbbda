/*
 * Takes its project from the AlbumSession singleton and shows that project's album in a
 * three-column grid whose adapter works on the album's own photo list. The mode field and the
 * select methods switch between browsing and selecting: each switch resets the adapter's
 * selection, the select-all button and the two bottom bars, which are shown, or hidden and shifted
 * down by their own height. Clicks go to AlbumDetailClickListener instances told apart by index,
 * and longer work (sharing, moving) is handed to HandlerUtil.threadPool as AlbumDetailTask or
 * DispatchTask. Dialogs are created on first use and reused, and the music album is built by
 * appending segments and their time to segments and duration.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prilaren.vavcomposition.audio.AudioMixer;
import com.velnoza.enhancefox.adapter.AlbumPhotoAdapter;
import com.velnoza.enhancefox.bean.collage.CollageGroup;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

import app.album.listener.AlbumDetailClickListener;
import app.album.listener.AlbumDetailTask;
import app.album.listener.AlbumPhotoListener;
import app.album.listener.AlbumScrollListener;
import app.billing.AlbumSession;
import app.dialog4.ProgressDialog;
import app.dialog4.ProgressListener;
import app.dialog4.SaveLoadingDialog;
import app.dialog4.UpgradeDialog;
import app.dialog4.TitledLoadingDialog;
import app.dispatch2.DispatchTask;
import app.export.BaseSegment;
import app.export.ExportSession;
import app.export.GaussBlurSegment;
import app.export.TwoImageSegment;
import app.panel.AlbumMovePanel;
import app.panel.AlbumPhotoEditPanel;
import app.panel.AlbumPhotoMorePanel;
import app.panel.AlbumSharePanel;
import app.support.PermissionRequester;

/**
 * 相册详情：显示相册工程（AlbumSession.project）的照片。点照片打开大图；底部按钮打开功能面板：
 * 扫描照片、增强或上色（选一张照片）、云分享、更多（删除、移动、保存、音乐相册、拼图，多选）。
 */
public class AlbumDetailActivity extends BaseShareActivity implements ExportSession.ExportCallback {

    /**
     * Fields are public; the click, scroll and photo listeners, the panels and the tasks are each
     * given this activity.
     */
    public ActivityAlbumDetailBinding binding;
    public Project project;
    public ProjectAlbum album;
    public ProjectAlbum albumFolder;
    public AlbumPhotoAdapter photoAdapter;
    public RequestManager imageLoader;
    // -1 browsing; 0 pick a photo to enhance; 1 pick one to colorize; 3 select to share; 4 select for more
    public int mode = -1;
    public int selectedPosition = -1;
    public boolean busy;
    public boolean collageEnabled = true;
    public PermissionRequester permissionRequester;
    public AlbumPhotoEditPanel editPanel;
    public AlbumSharePanel modeThreeBar;
    public AlbumPhotoMorePanel modeFourBar;
    public AlbumMovePanel movePanel;
    public ProgressListener confirmDialog;
    public SaveLoadingDialog saveDialog;
    public SaveLoadingDialog collageDialog;
    public UpgradeDialog upgradeDialog;
    public ProgressDialog processDialog;
    public TitledLoadingDialog waitDialog;
    public View savedTipLayout;
    public View tipLayout;
    public View movedTipView;
    public List<CollageGroup> collageGroups;
    // music album
    public List<BaseSegment> segments = new ArrayList<>();
    /**
     * Seconds of video; each segment appended by the generate methods adds 1.5.
     */
    public float duration;
    public int audioId;
    public AudioMixer audioMixer;
    public ExportSession exportSession;
    public String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        imageLoader = Glide.with(this);
        // Requires the session to hold a project with an album before this activity opens.
        project = AlbumSession.getInstance().project;
        // album and albumFolder start as the same object; reloadAlbum shows albumFolder's list and
        // refreshPhotos shows album's.
        album = albumFolder = project.projectAlbum;
        photoAdapter = new AlbumPhotoAdapter(this, albumFolder.albumPhotos);
        photoAdapter.listener = new AlbumPhotoListener(this);
        binding.rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvPhotos.setAdapter(photoAdapter);
        binding.rvPhotos.addOnScrollListener(new AlbumScrollListener(this));
        binding.tvTitle.setText(albumFolder.name);
        // The index passed to each listener picks which action it runs.
        binding.ivBack.setOnClickListener(new AlbumDetailClickListener(this, 0));
        binding.tvEdit.setOnClickListener(new AlbumDetailClickListener(this, 1));
        binding.btnSelectAll.setOnClickListener(new AlbumDetailClickListener(this, 2));
        binding.btnEdit.setOnClickListener(new AlbumDetailClickListener(this, 3));
        binding.tipsLayout.setOnClickListener(new AlbumDetailClickListener(this, 7));
        editPanel = new AlbumPhotoEditPanel(this, binding);
        modeThreeBar = new AlbumSharePanel(this, binding);
        modeFourBar = new AlbumPhotoMorePanel(this, binding);
        movePanel = new AlbumMovePanel(this, binding);
        updateEmptyView(albumFolder.albumPhotos.isEmpty());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions,
                                           @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera request of the scan button ends in its requester (description dialog, then the scan or the denial).
        if (permissionRequester != null && grantResults.length > 0) {
            permissionRequester.onRequestResult(grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // While selecting, Back leaves select mode instead of closing the screen.
        if (mode != -1) {
            finishSelect();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The top edit button selects photos for the more actions.
     */
    public void onEditClick() {
        selectFunction(4);
    }

    /**
     * The bottom button opens the function panel.
     */
    public void onBottomActionClick() {
        editPanel.slideIn();
    }

    /**
     * 0 and 1 pick one photo for enhance or colorize, 3 selects photos to share, 4 selects photos
     * for the more actions.
     */
    public void selectFunction(int function) {
        // For example, selectFunction(3): tips hidden, select mode on, share bar shown in place,
        // more bar invisible and moved down by its height.
        mode = function;
        binding.tipsLayout.setVisibility(function == 0 || function == 1 ? View.VISIBLE : View.GONE);
        setSelectMode(function == 3 || function == 4);
        showBar(modeThreeBar.panelView, function == 3);
        showBar(modeFourBar.panelView, function == 4);
        // Both bars start disabled because setSelectMode has just cleared the selection; selectAll
        // enables them again.
        modeThreeBar.setShareEnabled(false);
        modeFourBar.setActionsEnabled(false);
    }

    private void showBar(View bar, boolean show) {
        bar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // Before the bar is laid out getHeight is 0, so a hidden bar then sits at its shown
        // position, though invisible.
        bar.setTranslationY(show ? 0 : bar.getHeight());
    }

    public void finishSelect() {
        mode = -1;
        binding.tipsLayout.setVisibility(View.GONE);
        setSelectMode(false);
        showBar(modeThreeBar.panelView, false);
        showBar(modeFourBar.panelView, false);
    }

    /**
     * In select mode a tap on a photo toggles it instead of opening it.
     */
    public void setSelectMode(boolean select) {
        // selectedIndex 0 puts the adapter in select mode and -1 takes it out; the selection is
        // emptied in both cases, also when switching from one select function to another.
        photoAdapter.selectedIndex = select ? 0 : -1;
        photoAdapter.selectedPhotos.clear();
        binding.btnSelectAll.setVisibility(select ? View.VISIBLE : View.GONE);
        binding.btnSelectAll.setSelected(false);
        binding.ivSelectAll.setSelected(false);
        binding.tvSelectAll.setText(R.string.check_all);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * true re-enters select mode and empties the selection but keeps mode; false does everything
     * finishSelect does.
     */
    public void updateSelectMode(boolean select) {
        if (!select) {
            finishSelect();
        } else {
            setSelectMode(true);
        }
    }

    public void selectAll(boolean select) {
        photoAdapter.selectAll(select);
        binding.btnSelectAll.setSelected(select);
        binding.ivSelectAll.setSelected(select);
        binding.tvSelectAll.setText(select ? R.string.unselect_all : R.string.check_all);
        // The bars follow the adapter's real selection, so select-all on an empty album leaves
        // them disabled.
        boolean any = !photoAdapter.selectedPhotos.isEmpty();
        modeThreeBar.setShareEnabled(any);
        modeFourBar.setActionsEnabled(any);
    }

    public void startShare() {
        // With nothing selected no dialog or task starts.
        if (photoAdapter.selectedPhotos.isEmpty()) {
            return;
        }
        // cancelled and finished come from the base class and are reset before the task starts.
        cancelled = false;
        finished = false;
        getUploadDialog().show();
        HandlerUtil.threadPool.submit(new AlbumDetailTask(this, 0));
    }

    /**
     * Moves the selected photos into the target album (a tapped one or a new one) in the
     * background; TaskRunnable 18 ends it on the main thread.
     */
    public void openProject(Project target) {
        movePanel.hidePanel();
        // The move takes the photos out of the album on a pool thread; until it ends (refreshPhotos)
        // the list shows a copy, so a layout meanwhile never meets a list that changed under it.
        photoAdapter.photos = new ArrayList<>(album.albumPhotos);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        HandlerUtil.threadPool.submit(new DispatchTask(this, photoAdapter.selectedPhotos, target, dialog));
    }

    public void reloadAlbum() {
        // Unlike refreshPhotos, this also empties the selection.
        photoAdapter.photos = albumFolder.albumPhotos;
        photoAdapter.selectedPhotos.clear();
        photoAdapter.notifyDataSetChanged();
    }

    public void refreshPhotos() {
        photoAdapter.photos = album.albumPhotos;
        photoAdapter.notifyDataSetChanged();
    }

    public void updateEmptyView(boolean empty) {
        binding.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public app.enhance.dialog.VideoOffFrameDialog getUploadDialog() {
        // Comes from the base class, so the upload dialog and the progress dialog are the same.
        return getProgressDialog();
    }

    public TitledLoadingDialog getWaitDialog() {
        // Made once and reused; the same holds for the process and collage dialogs below.
        if (waitDialog == null) {
            waitDialog = new TitledLoadingDialog(this);
        }
        return waitDialog;
    }

    public ProgressDialog getProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
        }
        return processDialog;
    }

    public SaveLoadingDialog getCollageDialog() {
        if (collageDialog == null) {
            collageDialog = new SaveLoadingDialog(this);
        }
        return collageDialog;
    }

    /**
     * One 1.5 s segment per photo, on a blurred copy of itself as background.
     */
    public void generateSingleSegments(ArrayList<Bitmap> bitmaps) {
        for (Bitmap bmp : bitmaps) {
            GaussBlurSegment segment = new GaussBlurSegment();
            segment.offset = 1.5f;
            segment.maskBitmap = bmp;
            // Height over width, scaled by 720/1280: a 1080 by 1920 photo gives 1920/1080 × 0.5625
            // = 1.0, a 1000 by 1500 one 0.84375; a width of 0 gives infinity or NaN.
            float height = bmp.getHeight() * 1.0f / bmp.getWidth() * 720f / 1280f;
            segment.vertexCoords = new float[]{1.0f, height, 0.5f, 0.5f, 0};
            segments.add(segment);
            duration = duration + 1.5f;
        }
    }

    /**
     * Puts the first photos two to a segment, pairCount segments in all, and the rest one to a
     * segment, so that a long selection still gives a short video.
     */
    public void generateGroupSegments(ArrayList<Bitmap> bitmaps, int pairCount) {
        // For 7 bitmaps and pairCount 5: pairs = min(5, 3) = 3 from indexes 0 to 5, then bitmap 6
        // alone, adding 4.5 + 1.5 = 6 seconds.
        int pairs = Math.min(pairCount, bitmaps.size() / 2);
        for (int i = 0; i < pairs; i++) {
            TwoImageSegment segment = new TwoImageSegment();
            segment.offset = 1.5f;
            segment.bitmapA = bitmaps.get(2 * i);
            segment.bitmapB = bitmaps.get(2 * i + 1);
            segments.add(segment);
            duration = duration + 1.5f;
        }
        // subList is a view and the parameter is an ArrayList, hence the copy; a negative
        // pairCount would make subList throw.
        generateSingleSegments(new ArrayList<>(bitmaps.subList(2 * pairs, bitmaps.size())));
    }
}
