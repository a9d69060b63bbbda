/*
 * Shows the device's photos in a three-column grid with a folder list, lets the user preview a
 * photo, pick one or take one with the camera, and routes the pick to one of several editor
 * activities chosen by the integer "mode" intent extra. onCreate reads the extras, wires adapters
 * and listeners, submits background work and shows per-mode first-visit tips. A pick goes through
 * onPhotoSelected, which either fetches a missing demo file or calls openEditorForPhoto; that
 * method fills an editor Intent and, in most cases, hands it to a background task. The public
 * prepare methods decode a bitmap, fill intent extras and park the bitmap in a per-mode shared
 * holder, and the size-limit methods turn the GPU texture size and device memory into a maximum
 * edge. scanFacesInPhotos counts faces per photo through detectFacesInBitmap, serialized on the
 * static decodeLock and cached by path in PhotoCache, while isPaused stops that scan and
 * isTouchBlocked swallows touches from a pick until the next onResume.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.support.PermissionRequester;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.PhotoListAdapter;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import app.display.DensityUtil;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.FeatureFlags;
import com.velnoza.enhancefox.util.GlConstants;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.PixelBufferHolder;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.UriUtil;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;
import com.velnoza.enhancefox.view.PreviewView;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.dialog.AlbumFaceAnimTipsDialog;
import app.dialog.RetouchTipsDialog;
import app.dialog.TipsDialogView;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.PhotoCache;
import app.billing.TutorialManager;

import app.model2.IntBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.callback3.AlbumCallback;
import app.callback3.AlbumFaceAnimTipsCallback;
import app.callback3.AlbumCallback3;
import app.callback3.AlbumClickListener;
import app.callback3.AlbumDialogListener;
import app.callback3.AlbumFaceTabClickListener;
import app.callback3.AlbumPhotoTask;
import app.callback3.AlbumRunnable;
import app.callback3.ClickAction;
import app.callback3.ClickDispatcher;
import app.callback3.PhotoTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog4.CompressingDialog;
import app.dialog4.ProgressListener;
import app.dialog4.TaskProgressListener;

import app.dispatch3.DispatchTask;
import app.task4.TaskRunnable;
import app.task3.GlobalFlags;
import app.enhance.EnhanceManager;
import app.image.ImageCache;
import com.prilaren.utils.ReminiJniUtil;
import stat.ParamAnalytics;

public class AlbumActivity extends BannerAdBaseActivity {
    /**
     * Static, so it is shared by every instance and thread: detectFacesInBitmap runs entirely
     * under it, and prepareImportBitmap holds it around detection plus the faceScale read so
     * another caller cannot overwrite faceScale in between. Java monitors are reentrant, so that
     * nested acquisition does not block.
     */
    public static final Object decodeLock = new Object();

    /**
     * Views below are injected by ButterKnife.bind in onCreate and stay null until then; two of
     * them resolve their ids from a different R class than the rest.
     */
    @BindView(R.id.bt_face)
    public RelativeLayout btFace;
    @BindView(R.id.swipe_target)
    public RecyclerView rvFaceList;
    @BindView(R.id.rl_face_list)
    public RelativeLayout rlFaceList;
    @BindView(R.id.tv_scan)
    public TextView tvScan;
    @BindView(R.id.tv_face)
    public TextView tvFace;
    @BindView(R.id.swipeToLoadLayout)
    public SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.loading_view)
    public RelativeLayout loadingView;
    @BindView(R.id.ll_folder)
    public LinearLayout llFolder;
    @BindView(R.id.iv_folder)
    public ImageView iconFolder;
    @BindView(R.id.tv_folder)
    public TextView tvFolder;
    @BindView(R.id.rl_folder)
    public RelativeLayout rlFolder;
    @BindView(R.id.preview)
    public PreviewView previewView;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.rl_album_list)
    public RelativeLayout rlAlbums;
    @BindView(R.id.rv_album_list)
    public RecyclerView rvAlbumList;
    @BindView(R.id.rl_photo_list)
    public RelativeLayout rlPhotoList;
    @BindView(R.id.rv_photo_list)
    public RecyclerView rvPhotoList;
    @BindView(R.id.iv_camera)
    public ImageView ivCamera;
    @BindView(R.id.empty_view)
    public View emptyView;
    @BindView(R.id.iv_query)
    public ImageView ivQuery;
    @BindView(com.weltetec.moledetect.R.id.iv_back)
    public ImageView btnBack;
    @BindView(R.id.dialog_view_container)
    public FrameLayout dialogViewContainer;
    @BindView(com.weltetec.moledetect.R.id.rl_top_bar)
    public RelativeLayout rlTopBar;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;

    /**
     * Feature selector read from the "mode" extra, default 0. It picks the analytics events, the
     * tips view, the demo photos, the editor activity and how the decoded bitmap is stored;
     * openEditorForPhoto has branches for 0, 1, 2, 3, 4, 5, 6, 9, 10, 11 and 13, and any other
     * value starts nothing.
     */
    public int mode;
    /**
     * From the "FaceAnim" serializable extra; mode 5 needs it non-null because addDemoPhotos reads
     * its demo image paths, and openEditorForPhoto forwards it under the lower-case key
     * "faceAnim".
     */
    public FaceAnim faceAnim;
    /**
     * Created lazily by getImportDialog; onStart dismisses it and onStop dismisses it only if it
     * is showing. getRemainingDelay checks whether it is showing.
     */
    public CompressingDialog importDialog;
    /**
     * Created lazily by getCompressDialog and dismissed in onStart and onStop in the same way as
     * importDialog.
     */
    public CompressingDialog compressDialog;
    /**
     * The five tips views below are built on first use by their getters, added full-screen to
     * dialogViewContainer as INVISIBLE, and closed one at a time by onBackPressed through their
     * shown flag.
     */
    public app.dialog.AlbumTipsDialogView colorizeView;
    public TipsDialogView selfieView;
    public AlbumTipsDialogView enhanceView;
    public RetouchTipsDialog retouchView;
    public AlbumFaceAnimTipsDialog faceAnimView;
    /**
     * Photos found by scanFacesInPhotos to contain at least one face, either from a PhotoCache
     * entry or from a fresh detection; the contains check keeps a photo from being added twice.
     * checkFaceScanProgress treats 50 entries as enough to report.
     */
    public List<Photo> facePhotos = new ArrayList<>();
    public AlbumFolderAdapter folderAdapter;
    /**
     * Grid adapter; onCreate builds it on the photo list of the "ALL" folder and assigns the
     * regular click listener, and addCapturedPhoto refreshes it after inserting a camera shot.
     */
    public PhotoListAdapter photoAdapter;
    public PhotoListAdapter cachedPhotoAdapter;
    /**
     * Starts as an empty list in onCreate, separate from the local list holding the "ALL" folder
     * that the adapters receive. addCapturedPhoto treats index 0 as the all-photos folder and
     * searches from index 1 for the folder named "Camera", and leaves the folders alone while this
     * list is null or empty.
     */
    public List<AlbumFolder> albumFolders;
    /**
     * Three-column grid manager; its span must match the span of 3 given to
     * GridSpacingItemDecoration in onCreate.
     */
    public GridLayoutManager photoLayoutManager;
    public LinearLayoutManager albumLayoutManager;

    public boolean isFaceScanning = false;
    public int pendingCount = 0;
    public boolean isPendingFinish = false;
    public boolean isLoadingCamera = false;
    /**
     * Downscale factor of the last detectFacesInBitmap call: 2 when the bitmap was halved, 1
     * otherwise. prepareImportBitmap multiplies face box sides by it to get sizes in the decoded
     * bitmap's pixels.
     */
    public int faceScale;
    public ProgressListener faceDialog;
    /**
     * Progress UI shown while a demo photo is fetched in onPhotoSelected; created once with an
     * AlbumCallback3 and dismissed in onStop if showing.
     */
    public TaskProgressListener downloadDialog;
    /**
     * From the "isOneMore" extra; it only changes which entry analytics events onCreate sends.
     */
    public boolean isOneMore = false;
    /**
     * Stop flag for scanFacesInPhotos, checked before each photo and after each detection. Set by
     * onPause and onPhotoSelected, cleared by onResume.
     */
    public boolean isPaused = false;
    /**
     * From the "isFromNewYear" extra and forwarded unchanged to the mode 0 editor.
     */
    public boolean isFromNewYear;
    /**
     * Camera output location read when request code 103 returns: tempPath on releases before
     * Android Q, tempUri on Q and later. tempUri survives activity recreation through the
     * "data_tempUri" key written in onSaveInstanceState and read in onCreate.
     */
    public String tempPath;
    public Uri tempUri;


    /**
     * Set only when the scan loop runs to its end; after that checkFaceScanProgress posts its
     * main-thread runnable no matter how many faces were found. An early return on isPaused leaves
     * it false.
     */
    public boolean isScanFinished = false;
    /**
     * Receives grant results from onRequestPermissionsResult, only when set and only when at least
     * one result arrived.
     */
    public PermissionRequester permissionRequester;
    /**
     * Cleared by onPhotoSelected before a demo download starts.
     */
    public boolean needsDownload;
    public boolean isReturning;
    /**
     * Cached listener for regular photos, built on the first getPhotoListener(false) call and
     * assigned to photoAdapter in onCreate.
     */
    public PhotoListAdapter.OnPhotoClickListener photoListener;


    /**
     * Returns one of two listeners, each created on first request and then reused: isModel selects
     * modelPhotoListener, otherwise photoListener. Both open previewView on an item click and send
     * a preview click to onPhotoSelected; they differ only in which analytics events each mode
     * sends, for example mode 6 sends a selection event only through the regular listener.
     */
    public final PhotoListAdapter.OnPhotoClickListener getPhotoListener(boolean isModel) {
        if (isModel) {
            if (modelPhotoListener == null) {
                modelPhotoListener = new PhotoListAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(Photo photo) {
                        switch (mode) {

                            case 0:
                                Analytics.sendEvent("导入页_图片增强_预览", "1.0");

                                break;
                            case 1:
                                Analytics.sendEvent("黑白上色_点击大图预览", "1.7");
                                break;
                            case 2:
                                Analytics.sendEvent("导入页_背景虚化_预览", "1.9");
                                break;
                        }
                        // Shows the full-size preview; onKeyDown hides it again on the back key
                        // before normal back handling runs.
                        previewView.setVisibility(View.VISIBLE);
                        previewView.setData(photo);
                        previewView.setFocusable(true);
                    }

                    @Override
                    public void onPreviewClick(Photo photo) {
                        // Demo taps first send an extra demo analytics event; the selection below
                        // runs for demo and regular photos alike.
                        if (photo.isModel()) {
                            switch (mode) {
                                case 3:
                                    Analytics.sendEvent("导入页_杂物擦除_点击DEMO图", "2.0");

                                    break;
                                case 1:
                                    Analytics.sendEvent("黑白上色_点击DEMO图", "1.7");
                                    break;
                                case 5:

                                    Analytics.sendEvent("FA导入页_点击DEMO图", "2.7");
                                    break;
                                case 4:
                                    Analytics.sendEvent("人像美颜_点击DEMO图", "2.8");
                                    break;
                            }
                        }
                        switch (mode) {
                            case 3:
                                Analytics.sendEvent("导入页_杂物擦除_选中", "2.0");

                                break;
                            case 2:
                                Analytics.sendEvent("导入页_背景虚化_选中", "1.9");

                                break;
                            case 4:
                                Analytics.sendEvent("人像美颜_Face_选中", "2.8");
                                Analytics.sendEvent("完成页_人脸增强_再来一张_选中图片", "2.1");

                        }
                        // Hands off to the shared selection path, which blocks touches and opens
                        // the editor for the current mode.
                        onPhotoSelected(photo);
                    }
                };
            }
            return modelPhotoListener;
        }
        if (photoListener == null) {
            photoListener = new PhotoListAdapter.OnPhotoClickListener() {
                @Override
                public void onItemClick(Photo photo) {

                    switch (mode) {
                        case 0:
                            Analytics.sendEvent("导入页_图片增强_预览", "1.0");

                            break;
                        case 1:
                            Analytics.sendEvent("黑白上色_点击大图预览", "1.7");
                            break;
                        case 2:
                            Analytics.sendEvent("导入页_背景虚化_预览", "1.9");
                            break;
                    }
                    previewView.setVisibility(View.VISIBLE);
                    previewView.setData(photo);
                    previewView.setFocusable(true);
                }

                @Override
                public void onPreviewClick(Photo photo) {
                    if (photo.isModel()) {
                        switch (mode) {
                            case 3:
                                Analytics.sendEvent("导入页_杂物擦除_点击DEMO图", "2.0");

                                break;
                            case 1:
                                Analytics.sendEvent("黑白上色_点击DEMO图", "1.7");
                                break;
                            case 5:

                                Analytics.sendEvent("FA导入页_点击DEMO图", "2.7");
                                Analytics.sendEvent("FA导入页_选择照片", "2.7");
                                break;
                            case 4:

                                Analytics.sendEvent("人像美颜_点击DEMO图", "2.8");
                                break;
                        }
                    }
                    // Mode-specific selection event; modes 0 and 1 send none from this switch.
                    switch (mode) {
                        case 2:
                            Analytics.sendEvent("导入页_背景虚化_选中", "1.9");
                            break;
                        case 3:
                            Analytics.sendEvent("导入页_杂物擦除_选中", "2.0");
                            break;
                        case 4:
                            Analytics.sendEvent("人像美颜_普通_选中", "2.8");
                            Analytics.sendEvent("完成页_人脸增强_再来一张_选中图片", "2.1");
                            break;
                        case 5:

                            Analytics.sendEvent("FA导入页_选择照片", "2.7");
                            break;
                        case 6:

                            Analytics.sendEvent("照片调整_普通_选中", "2.9");
                            break;
                    }
                    onPhotoSelected(photo);
                }
            };
        }
        return photoListener;
    }

    public PhotoListAdapter.OnPhotoClickListener modelPhotoListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target first, because a camera result for request 103 can be
        // delivered to a recreated activity after onCreate, and onActivityResult reads tempUri.
        if (savedInstanceState != null) {
            String uriString = savedInstanceState.getString("data_tempUri");
            if (uriString != null) {
                tempUri = Uri.parse(uriString);
            }
        }
        // Registered for onServerTaskEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_album);
        // Must follow setContentView so the bound views exist; every view access below depends on
        // it.
        ButterKnife.bind(this);
        mode = getIntent().getIntExtra("mode", 0);
        isOneMore = getIntent().getBooleanExtra("isOneMore", false);
        faceAnim = (FaceAnim) getIntent().getSerializableExtra("FaceAnim");
        isFromNewYear = getIntent().getBooleanExtra("isFromNewYear", false);

        // Entry analytics: isOneMore wins over GlobalFlags.isDebug, which wins over the default
        // entry events; modes missing from a switch send nothing.
        if (isOneMore) {
            switch (mode) {
                case 0:
                    Analytics.sendEvent("图片增强_进入导入页_再来一张", "2.4");

                    break;
                case 1:
                    Analytics.sendEvent("黑白上色_进入导入页_再来一张", "2.4");
                    break;
                case 4:
                    Analytics.sendEvent("人脸增强_进入导入页_再来一张", "2.4");
                    Analytics.sendEvent("人像美颜_再来一张进入", "2.8");
                    break;
                case 3:
                    Analytics.sendEvent("杂物擦除_进入导入页_再来一张", "2.4");
                    break;
                case 2:
                    Analytics.sendEvent("背景虚化_进入导入页_再来一张", "2.4");
                    break;
                case 6:
                    Analytics.sendEvent("照片调整_再来一张进入", "2.9");
                    break;
                case 9:
                    Analytics.sendEvent("划痕修复_再来一张进入", "3.8");
                    break;
                case 11:
                    Analytics.sendEvent("漫画滤镜_再来一张进入", "4.1");
                    break;
            }

        } else if (GlobalFlags.isDebug) {

            // Same events that onResume sends while GlobalFlags.isDebug is set; onResume then
            // clears the flag.
            switch (mode) {
                case 0:
                    Analytics.sendEvent("图片增强_进入导入页_编辑页返回", "2.4");

                    break;
                case 1:
                    Analytics.sendEvent("黑白上色_进入导入页_编辑页返回", "2.4");
                    break;
                case 4:
                    Analytics.sendEvent("人脸增强_进入导入页_编辑页返回", "2.4");

                    Analytics.sendEvent("人像美颜_编辑页返回", "2.8");
                    break;
                case 3:

                    Analytics.sendEvent("杂物擦除_进入导入页_编辑页返回", "2.4");
                    break;
                case 2:
                    Analytics.sendEvent("背景虚化_进入导入页_编辑页返回", "2.4");
                    break;
                case 6:
                    Analytics.sendEvent("照片调整_编辑页返回", "2.9");
                    break;
                case 9:
                    Analytics.sendEvent("划痕修复_编辑页返回", "3.8");
                    break;
                case 11:
                    Analytics.sendEvent("漫画滤镜_编辑页返回", "4.1");
                    break;
            }
        } else {
            switch (mode) {

                case 0:
                    Analytics.sendEvent("图片增强_进入导入页_主页", "2.4");

                    break;
                case 1:
                    Analytics.sendEvent("黑白上色_进入导入页_主页", "2.4");
                    break;
                case 4:
                    Analytics.sendEvent("人脸增强_进入导入页_主页", "2.4");
                    Analytics.sendEvent("人像美颜_应用主页进入", "2.8");
                    break;
                case 3:
                    Analytics.sendEvent("杂物擦除_进入导入页_主页", "2.4");
                    break;
                case 2:
                    Analytics.sendEvent("背景虚化_进入导入页_主页", "2.4");
                    break;
                case 5:
                    Analytics.sendEvent("FA导入页_进入_模板选择页", "2.7");
                    Analytics.sendEvent("FA导入页_进入", "2.7");
                    break;
                case 6:
                    Analytics.sendEvent("照片调整_应用主页进入", "2.9");
                    break;
                case 9:
                    Analytics.sendEvent("划痕修复_应用主页进入", "3.8");
                    break;
                case 10:
                    Analytics.sendEvent("照片去雾_应用主页进入", "3.9");
                    break;
                case 11:
                    Analytics.sendEvent("漫画滤镜_应用主页进入", "4.1");
                    break;
                case 13:
                    Analytics.sendEvent("导入照片_进入", "5.2");
                    break;
            }

        }
        albumFolders = new ArrayList<>(); //相册分类列表
        // The "ALL" folder is the only entry of the list both adapters receive, and photoAdapter
        // is built on the photo list of that first folder.
        AlbumFolder allPhotoFolder = new AlbumFolder("ALL");
        List<AlbumFolder> albumFolderList = new ArrayList<>();
        albumFolderList.add(allPhotoFolder);

        photoLayoutManager = new GridLayoutManager(this, 3);
        photoAdapter = new PhotoListAdapter(this, albumFolderList.get(0).getPhotos());
        rvPhotoList.setHasFixedSize(true);
        rvPhotoList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(10.0F), false));
        rvPhotoList.setLayoutManager(photoLayoutManager);
        rvPhotoList.setAdapter(photoAdapter);

        albumLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The folder adapter also receives mode.
        folderAdapter = new AlbumFolderAdapter(this, albumFolderList, mode);

        rvAlbumList.setLayoutManager(albumLayoutManager);
        rvAlbumList.setAdapter(folderAdapter);
        // Background work submitted to the shared pool with the activity itself and selector 3;
        // AlbumRunnable is also posted on views below with other selectors.
        HandlerUtil.threadPool.submit(new AlbumRunnable(this, 3));

        // First-visit tips per mode, counted in a separate SpUtil key for modes 0, 1, 3, 4 and 5
        // with a default of 1. The tips runnable is posted only when the stored count is 1, and
        // the count is incremented only while it is at most 3, so it stops at 4: visits read 1
        // (tips shown, store 2), 2 (store 3), 3 (store 4), then 4 on every later visit with no
        // further writes.
        switch (mode) {
            case 0:
                int times = SpUtil.getInt2("times_into_album", 1);
                Log.e("AlbumActivity", "initView: Times into album " + times);
                // The getter creates and attaches the view on the first call, so the runnable
                // posted on it runs on the main thread once that view is attached.
                getEnhanceView().post(new AlbumRunnable(this, 10));
                if (times == 1) {
                    Log.e("AlbumActivity", "initView: ready to post tips");
                    Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                    getEnhanceView().post(new AlbumRunnable(this, 11));
                    // Only mode 0 records that its tips appeared.
                    Analytics.sendEvent("图片增强_出现Tips弹窗", "1.1");
                }
                if (times <= 3) {
                    times++;
                    SpUtil.putInt2("times_into_album", times);
                }
                break;
            case 1:
                int times1 = SpUtil.getInt2("times_into_album_colorize", 1);
                Log.e("AlbumActivity", "initView: Times into album " + times1);
                getColorizeView().post(new AlbumRunnable(this, 6));
                // Colorize, retouch and face-anim tips views get callbacks here; the enhance and
                // selfie views get none.
                getColorizeView().setCallback(new AlbumCallback(this));
                if (times1 == 1) {
                    Log.e("AlbumActivity", "initView: ready to post tips");
                    Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                    getColorizeView().post(new AlbumRunnable(this, 7));
                }
                if (times1 <= 3) {
                    times1++;
                    SpUtil.putInt2("times_into_album_colorize", times1);
                }
                break;
            case 3:
                int times3 = SpUtil.getInt2("times_into_album_retouch", 1);
                Log.e("AlbumActivity", "initView: Times into album " + times3);
                getRetouchView().post(new AlbumRunnable(this, 8));
                getRetouchView().setCallback(new AlbumDialogListener(this));
                if (times3 == 1) {
                    Log.e("AlbumActivity", "initView: ready to post tips");
                    Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                    getRetouchView().post(new AlbumRunnable(this, 9));
                }
                if (times3 <= 3) {
                    times3++;
                    SpUtil.putInt2("times_into_album_retouch", times3);
                }
                break;
            case 4:
                int times4 = SpUtil.getInt2("times_into_album_selfie", 1);
                Log.e("AlbumActivity", "initView: Times into album " + times4);
                getSelfieView().post(new AlbumRunnable(this, 26));
                if (times4 == 1) {
                    Log.e("AlbumActivity", "initView: ready to post tips");
                    Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                    getSelfieView().post(new AlbumRunnable(this, 27));
                }
                if (times4 <= 3) {
                    times4++;
                    SpUtil.putInt2("times_into_album_selfie", times4);
                }
                break;
            case 5:
                int times5 = SpUtil.getInt2("times_into_album_faceanim", 1);
                Log.e("AlbumActivity", "initView: Times into album " + times5);
                getFaceAnimView().post(new AlbumRunnable(this, 22));
                getFaceAnimView().setCallback(new AlbumFaceAnimTipsCallback(this));
                if (times5 == 1) {
                    Log.e("AlbumActivity", "initView: ready to post tips");
                    Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                    getFaceAnimView().post(new AlbumRunnable(this, 23));
                }
                if (times5 <= 3) {
                    times5++;
                    SpUtil.putInt2("times_into_album_faceanim", times5);
                }
                break;
            // Modes without first-visit tips hide the help icon and its label.
            default:
                ivQuery.setVisibility(View.GONE);
                findViewById(R.id.tv_query).setVisibility(View.GONE);
                break;
        }
        Log.e("AlbumActivity", "initView: end " + System.currentTimeMillis());
        loadingView.setOnClickListener(ClickDispatcher.ALBUM);
        topLoading.setOnClickListener(ClickAction.albumClick);
        // Only the regular listener is assigned to the grid here.
        photoAdapter.listener = getPhotoListener(false);
        // One listener class serves back, camera and help, told apart by the index 0, 1 or 2.
        btnBack.setOnClickListener(new AlbumClickListener(this, 0));
        btFace.setOnClickListener(new AlbumFaceTabClickListener(this));
        ivCamera.setOnClickListener(new AlbumClickListener(this, 1));
        ivQuery.setOnClickListener(new AlbumClickListener(this, 2));
        // Posted on llFolder so it runs on the main thread once the folder bar is attached;
        // selector 0 identifies the work.
        llFolder.post(new AlbumRunnable(this, 0));
        // Trial credit configuration is requested only for modes 0, 1, 9, 11 and 13.
        if (mode == 0 || mode == 1 ||
                mode == 9 ||
                mode == 11 || mode == 13) {
            CreditManager.getInstance().requestTrialConfig();
        }
    }

    /**
     * Lazily creates the tips view, hidden and full-size inside dialogViewContainer; later calls
     * return the same instance. Calling any of these view getters, onBackPressed included,
     * attaches the view as a side effect.
     */
    public final app.dialog.AlbumTipsDialogView getColorizeView() {
        if (colorizeView == null) {
            colorizeView = new app.dialog.AlbumTipsDialogView(this);
            colorizeView.setVisibility(View.INVISIBLE);
            dialogViewContainer.addView(colorizeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return colorizeView;
    }

    /**
     * Same lazy create-and-attach pattern, for the face-anim tips.
     */
    public final AlbumFaceAnimTipsDialog getFaceAnimView() {
        if (faceAnimView == null) {
            faceAnimView = new AlbumFaceAnimTipsDialog(this);
            faceAnimView.setVisibility(View.INVISIBLE);

            dialogViewContainer.addView(faceAnimView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return faceAnimView;
    }

    public final AlbumTipsDialogView getEnhanceView() {
        if (enhanceView == null) {
            enhanceView = new AlbumTipsDialogView(this);
            enhanceView.setVisibility(View.INVISIBLE);
            dialogViewContainer.addView(enhanceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return enhanceView;
    }


    public final TipsDialogView getSelfieView() {
        if (selfieView == null) {
            selfieView = new TipsDialogView(this);
            selfieView.setVisibility(View.INVISIBLE);
            dialogViewContainer.addView(selfieView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return selfieView;
    }

    public final RetouchTipsDialog getRetouchView() {
        if (retouchView == null) {
            retouchView = new RetouchTipsDialog(this);
            retouchView.setVisibility(View.INVISIBLE);
            dialogViewContainer.addView(retouchView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return retouchView;
    }

    /**
     * Lazily created; onStart calls this getter and getCompressDialog, so both dialogs exist after
     * the first start.
     */
    public final CompressingDialog getImportDialog() {
        if (importDialog == null) {
            importDialog = new CompressingDialog(this);
        }
        return importDialog;
    }

    public final CompressingDialog getCompressDialog() {
        if (compressDialog == null) {
            compressDialog = new CompressingDialog(this);
        }
        return compressDialog;
    }

    /**
     * Appends demo photos to the caller's list: modes 0 and 4 load them from the named JSON files
     * through TutorialManager, mode 5 builds one or two from faceAnim's file directory (demo2 only
     * when non-null), and other modes add nothing.
     */
    public final void addDemoPhotos(List<Photo> photos) {

        if (mode == 0) {
            List<Photo> list = TutorialManager.getInstance().loadDemoPhotos("demo_enhance_cn.json");
            photos.addAll(list);
        } else if (mode == 4) {
            List<Photo> list = TutorialManager.getInstance().loadDemoPhotos("demo_selfie_cn.json");
            photos.addAll(list);
        } else if (mode == 5) {
            // Demo paths are the directory string joined directly with the demo file name, so the
            // directory value must already end with its separator.
            photos.add(new Photo(faceAnim.getFileDir() + faceAnim.albumDemoImg.demo1, true, true));
            if (faceAnim.albumDemoImg.demo2 != null) {
                photos.add(new Photo(faceAnim.getFileDir() + faceAnim.albumDemoImg.demo2, true, true));
            }
        }
    }


    /**
     * Walks the iterator and records photos with faces in facePhotos, skipping demo photos and
     * ones already recorded. A path already in PhotoCache reuses its stored face flag without
     * decoding; otherwise the photo is decoded with limit 800, detected, and the verdict stored in
     * PhotoCache. Returning on isPaused keeps isScanFinished false and posts nothing, leaving the
     * iterator at the next photo.
     */
    public final void scanFacesInPhotos(Iterator<Photo> iterator) {
        while (iterator.hasNext()) {
            if (isPaused) return;
            long startTime = System.currentTimeMillis();
            Photo photo = iterator.next();
            if (!facePhotos.contains(photo) && !photo.isModel()) {
                // Cached verdict by path; the loop moves on without a progress check for cached
                // photos.
                Photo cachedPhoto = PhotoCache.getInstance().photos.get(photo.getPath());
                if (cachedPhoto != null) {
                    Log.e("AlbumActivity", "detectFace: " + cachedPhoto.isFace());
                    if (cachedPhoto.isFace()) {
                        facePhotos.add(photo);
                    }
                    continue;
                }
                // A null decode reaches detectFacesInBitmap, which returns a zero count for it.
                Bitmap bitmap = BitmapUtil.loadBitmap(photo.getPath(), 800, new String[]{"png"});
                int[] facesLoc = detectFacesInBitmap(bitmap);
                Log.e("===fff", "ut:" + (System.currentTimeMillis() - startTime));

                // An empty result is skipped without caching, so the photo is decoded again on a
                // later scan.
                if (facesLoc.length == 0) continue;

                // A new non-demo Photo carries the verdict into PhotoCache; the first entry for a
                // path is kept and later ones are not stored.
                Photo photo2 = new Photo(photo.getPath(), false, false);
                // facesLoc[0] is the face count, so any positive count marks a face photo.
                if (facesLoc[0] > 0) {
                    facePhotos.add(photo);
                    photo2.setFace(true);
                } else {
                    photo2.setFace(false);
                }
                PhotoCache photoCache = PhotoCache.getInstance();
                if (!photoCache.photos.containsKey(photo2.getPath())) {
                    photoCache.photos.put(photo2.getPath(), photo2);
                }
                BitmapUtil.recycleBitmap(bitmap);
                if (isPaused) return;
                // Progress is reported only while topLoading is visible; when it is GONE the loop
                // goes straight to the next photo.
                if (topLoading != null && topLoading.getVisibility() == View.GONE) {
                    continue;
                }
                checkFaceScanProgress();
            }
        }
        // Reached only when every photo was visited, which gives one final report regardless of
        // the 50-face threshold.
        isScanFinished = true;
        checkFaceScanProgress();
    }

    /**
     * Counts faces with the native detector under decodeLock and returns its array: element 0 is
     * the count and, as prepareImportBitmap reads it, each face adds four box coordinates. A null
     * bitmap yields {0}. The caller keeps ownership of the bitmap; only the temporary thumbnail is
     * recycled here.
     */
    public final int[] detectFacesInBitmap(Bitmap bitmap) {
        synchronized (decodeLock) {
            // A failed decode counts as zero faces.
            if (bitmap == null) return new int[]{0};
            int[] facesLoc = {0};
            // bitmaps larger than 800 on both sides are halved before detection
            if (bitmap.getWidth() > 800 && bitmap.getHeight() > 800) {
                // Halving happens only when both sides exceed 800: a 1600x1200 bitmap is detected
                // on an 800x600 thumbnail with faceScale 2, while 1600x700 is detected at full
                // size with faceScale 1. If the thumbnail cannot be made, the result stays {0} but
                // faceScale is still 2.
                faceScale = 2;
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() / faceScale, bitmap.getHeight() / faceScale);
                if (thumbnail != null) {
                    facesLoc = ReminiJniUtil.getFaceCount(thumbnail);
                    if (!thumbnail.isRecycled()) thumbnail.recycle();
                }
            } else {
                faceScale = 1;
                facesLoc = ReminiJniUtil.getFaceCount(bitmap);
            }
            return facesLoc;
        }
    }

    /**
     * Posts the main-thread runnable with selector 2 and no delay once the scan is done or 50 face
     * photos are known; below both, it does nothing. Because the scan calls this after each new
     * detection while topLoading is visible, the post repeats for every further photo once the
     * count reaches 50.
     */
    public final void checkFaceScanProgress() {
        if (isScanFinished || facePhotos.size() >= 50) {
            HandlerUtil.runOnMainDelayed(new AlbumRunnable(this, 2), 0L);
        }
    }


    /**
     * Blocks touches and pauses the face scan until onResume, and shows the loading view. A demo
     * photo whose file is missing shows the download progress and fetches it on the pool; any
     * other photo goes straight to openEditorForPhoto on the calling thread.
     */
    public final void onPhotoSelected(Photo photo) {
        isTouchBlocked = true;
        isPaused = true;
        loadingView.setVisibility(View.VISIBLE);
        // Both conditions are needed: a demo photo whose file already exists takes the same direct
        // path as a regular photo.
        if (photo.isModel() && !photo.isFileExists()) {
            // demo file is not on disk yet
            needsDownload = false;
            if (downloadDialog == null) {
                // Created once; later demo downloads reuse the same instance.
                downloadDialog = new TaskProgressListener(this, new AlbumCallback3(this, 0));
            }
            downloadDialog.show();
            // DispatchTask gets the activity and the photo and runs on the shared pool, off the
            // main thread.
            HandlerUtil.threadPool.submit(new DispatchTask(this, photo));
        } else {
            openEditorForPhoto(photo);
        }
    }

    /**
     * Builds the editor intent for the current mode. Only the mode 0 demo path starts an activity
     * here, with request code 101; every other path passes the intent to a background task. Modes
     * with no branch start nothing.
     */
    public final void openEditorForPhoto(Photo photo) {
        if (mode == 0) {
            // One-shot: the selection event is sent once, then the flag is cleared so later
            // selections skip it.
            if (FeatureFlags.legacyModeEnabled) {
                Analytics.sendEvent("导入页_图片增强_选中", "1.2");
                FeatureFlags.legacyModeEnabled = false;
            }
            Intent intent = new Intent(this, EnhanceEditActivity.class);
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("isFromNewYear", isFromNewYear);
            intent.putExtra("photoPath", photo.getPath());
            intent.putExtra("isModel", photo.isModel());
            intent.putExtra("before", photo.getDemoBefore());
            intent.putExtra("after", photo.getDemoAfter());
            intent.putExtra("after2", photo.getDemoAfter2());
            // Demo images skip decoding: the editor gets jpeg save type and mode 1 directly, and a
            // RESULT_OK from it closes this activity in onActivityResult.
            if (photo.isModel()) {
                intent.putExtra("saveMimeType", "jpeg");
                photo.getDemoBefore();
                intent.putExtra("mode", 1);
                startActivityForResult(intent, 101);
            } else {


                String path = photo.getPath();
                // Regular photos are handed to TaskRunnable together with their path and the
                // prepared intent.
                TaskRunnable task = new TaskRunnable(this, path, intent);
                HandlerUtil.threadPool.submit(task);


            }

        } else if (mode == 4) {
            Intent intent = new Intent(this, BeautyEditActivity.class);
            intent.putExtra("imagePath", photo.getPath());
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("isModel", photo.isModel());
            intent.putExtra("before", photo.getDemoBefore());
            intent.putExtra("after", photo.getDemoAfter());
            intent.putExtra("after2", photo.getDemoAfter2());
            // One-element array read back as mimeTypeAr[0] by the prepare methods, which compare
            // it with "image/jpeg"; with the initial "png" the save type is png unless the slot is
            // rewritten during loading.
            String[] mimeTypeAr = {"png"};
            long st = System.currentTimeMillis();
            PhotoTask task = new PhotoTask(this, photo, intent, mimeTypeAr, st, 3);
            HandlerUtil.threadPool.submit(task);
        } else if (mode == 3) {
            Intent intent = new Intent(this, RetouchActivity.class);
            intent.putExtra("imagePath", photo.getPath());
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("isModel", photo.isModel());
            String[] mimeTypeAr = {"png"};
            long st = System.currentTimeMillis();
            PhotoTask task = new PhotoTask(this, photo, intent, mimeTypeAr, st, 1);
            HandlerUtil.threadPool.submit(task);
        } else if (mode == 2) {
            Intent intent = new Intent(this, BlurActivity.class);
            intent.putExtra("imagePath", photo.getPath());
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("isModel", photo.isModel());
            String[] mimeTypeAr = {"png"};
            long st = System.currentTimeMillis();
            PhotoTask task = new PhotoTask(this, photo, intent, mimeTypeAr, st, 2);
            HandlerUtil.threadPool.submit(task);
        } else if (mode == 9) {
            Intent intent = new Intent(this, DeScratchActivity.class);
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("photoPath", photo.getPath());
            intent.putExtra("isModel", photo.isModel());
            intent.putExtra("before", photo.getDemoBefore());
            intent.putExtra("after", photo.getDemoAfter());
            // AlbumPhotoTask serves modes 9, 11, 1, 6, 5 and 13 without a mime array or start
            // time; PhotoTask serves 4, 3, 2 and 10 with them. Each gets an integer that differs
            // per branch.
            AlbumPhotoTask task = new AlbumPhotoTask(this, photo, intent, 1);
            HandlerUtil.threadPool.submit(task);

        } else if (mode == 10) {
            Intent intent = new Intent(this, DeHazeActivity.class);
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("photoPath", photo.getPath());
            intent.putExtra("isModel", photo.isModel());
            intent.putExtra("before", photo.getDemoBefore());
            intent.putExtra("after", photo.getDemoAfter());
            String[] mimeTypeAr = {"png"};
            long st = System.currentTimeMillis();
            PhotoTask task = new PhotoTask(this, photo, intent, mimeTypeAr, st, 0);
            HandlerUtil.threadPool.submit(task);
        } else if (mode == 11) {
            Intent intent = new Intent(this, ToonPhotoActivity.class);
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("photoPath", photo.getPath());
            intent.putExtra("isModel", photo.isModel());
            intent.putExtra("before", photo.getDemoBefore());
            intent.putExtra("after", photo.getDemoAfter());
            AlbumPhotoTask task = new AlbumPhotoTask(this, photo, intent, 2);
            HandlerUtil.threadPool.submit(task);
        } else if (mode == 1) {

            Intent intent = new Intent(this, ColorizeEditActivity.class);
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("photoPath", photo.getPath());
            intent.putExtra("isModel", photo.isModel());
            intent.putExtra("before", photo.getDemoBefore());
            intent.putExtra("after", photo.getDemoAfter());
            intent.putExtra("after2", photo.getDemoAfter2());
            AlbumPhotoTask task = new AlbumPhotoTask(this, photo, intent, 3);
            HandlerUtil.threadPool.submit(task);

        } else if (mode == 6) {

            // Mode 6 passes only fromPlace and photoPath, with no isModel or demo extras.
            Intent intent = new Intent(this, AdjustEditActivity.class);
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("photoPath", photo.getPath());

            AlbumPhotoTask task = new AlbumPhotoTask(this, photo, intent, 4);
            HandlerUtil.threadPool.submit(task);

        } else if (mode == 5) {
            Intent intent = new Intent(this, FaceAnimActivity.class);
            intent.putExtra("imagePath", photo.getPath());
            intent.putExtra("faceAnim", faceAnim);
            AlbumPhotoTask task = new AlbumPhotoTask(this, photo, intent, 5);
            HandlerUtil.threadPool.submit(task);
        } else if (mode == 13) {
            Intent intent = new Intent(this, CompositeEditActivity.class);
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("photoPath", photo.getPath());
            intent.putExtra("isModel", photo.isModel());
            intent.putExtra("before", photo.getDemoBefore());
            intent.putExtra("after", photo.getDemoAfter());
            intent.putExtra("after2", photo.getDemoAfter2());
            AlbumPhotoTask task = new AlbumPhotoTask(this, photo, intent, 0);
            HandlerUtil.threadPool.submit(task);
        }
    }

    /**
     * Decodes tmpPath with limit maxEdge, sets saveMimeType before the null check so it is present
     * even on failure, and returns false only when decoding fails. Otherwise it adds the pixel
     * count and, per mode, keeps the bitmap in a shared holder or recycles it; modes without a
     * branch get only these two extras and the bitmap is not stored here.
     */
    public final boolean prepareEditBitmap(Intent intent, String[] mimeTypeAr, String tmpPath, int maxEdge) {
        Bitmap b = BitmapUtil.loadBitmap(tmpPath, maxEdge, mimeTypeAr);
        if ("image/jpeg".equals(mimeTypeAr[0])) {
            intent.putExtra("saveMimeType", "jpeg");
        } else {
            intent.putExtra("saveMimeType", "png");
        }
        // A null decode returns false with only saveMimeType set; no holder is touched.
        if (b == null) {

            return false;
        }
        // Computed in int before widening: 4000x3000 gives 12,000,000, well inside int range.
        int res = b.getWidth() * b.getHeight();

        intent.putExtra("resolution", (long) res);
        // Mode 2 only needs the face count, so the bitmap is recycled right after detection.
        if (mode == 2) {
            int[] facesLoc = detectFacesInBitmap(b);
            BitmapUtil.recycleBitmap(b);
            intent.putExtra("faceCount", facesLoc[0]);
        } else if (mode == 1) {
            EnhanceManager manager = EnhanceManager.getInstance();
            Bitmap bk = manager.lastBitmap;
            // Recycles the previous shared bitmap before replacing it, so any code still holding
            // the old reference must be done with it.
            BitmapUtil.recycleBitmapAndGc(bk);
            manager.lastBitmap = b;
        } else if (mode == 13) {
            EnhanceManager manager = EnhanceManager.getInstance();
            Bitmap bk = manager.resultBitmap;
            BitmapUtil.recycleBitmapAndGc(bk);
            manager.resultBitmap = b;
        } else if (mode == 6) {
            ImageEditCache.getInstance().setMainBitmap(b);

            // The same bitmap object goes to ImageEditCache's main slot and to ImageCache, while
            // the result slot gets an immutable copy.
            ImageEditCache.getInstance().setResultBitmap(b.copy(b.getConfig(), false));
            ImageCache.getInstance().setBitmap(b);
        } else if (mode == 3) {
            // Mode 3 keeps nothing; the decode served only to report resolution and save type.
            BitmapUtil.recycleBitmap(b);
        } else if (mode == 4) {
            // Mode 4 keeps the bitmap in EnhanceSession and puts every face count above 6 into one
            // event.
            int[] faceLoc = detectFacesInBitmap(b);
            EnhanceSession.getInstance().cachedBitmap = b;
            intent.putExtra("faceCount", faceLoc[0]);
            if (faceLoc[0] > 6) {
                Analytics.sendEvent("人像美颜_选中_人脸数大于6", "2.8");
            } else {
                Analytics.sendEvent("人像美颜_选中_人脸数为" + faceLoc[0], "2.8");
            }
        } else if (mode == 9) {
            // Modes 9 and 10 each keep the bitmap in the first slot of their own cache.
            DeScratchBitmapCache.getInstance().setBitmapOne(b);
        } else if (mode == 10) {
            DeHazeBitmapCache.getInstance().setBitmapOne(b);
        } else if (mode == 5) {
            // Mode 5 passes the decoded size and keeps the bitmap in ImageCache.
            intent.putExtra("imageWidth", b.getWidth());
            intent.putExtra("imageHeight", b.getHeight());
            ImageCache.getInstance().setBitmap(b);
        } else if (mode == 11) {
            // Mode 11 keeps the same bitmap in two holders.
            ProjectBitmapHolder.getInstance().setMainBitmap(b);

            ImageCache.getInstance().setBitmap(b);
        }
        return true;
    }

    /**
     * Decodes tmpPath with limit loadSize, records decode time and save type, detects faces, and
     * returns false only when decoding fails. maxEdge is not used for loading; it only selects the
     * mode 0 enhancement strategies and size buckets. Mode 0 also fills face and strategy extras
     * and keeps the bitmap as EnhanceManager.lastBitmap, mode 2 only adds faceCount, and other
     * modes get just saveMimeType.
     */
    public final boolean prepareImportBitmap(Intent intent, String[] mimeTypeAr, String tmpPath, int
            loadSize, int maxEdge) {

        long st = System.currentTimeMillis();
        Bitmap b = BitmapUtil.loadBitmap(tmpPath, loadSize, mimeTypeAr);


        // Whole seconds by integer division: 5.9 s becomes 5 and lands in the 0-5 s bucket, 6.2 s
        // becomes 6 and lands in the 6-10 s bucket.
        long utTime = (System.currentTimeMillis() - st) / 1000;
        if (utTime <= 5) {
            Analytics.sendEvent("导入页图片压缩时间0_5s", "1.1");
        } else if (utTime <= 10) {
            Analytics.sendEvent("导入页图片压缩时间6_10s", "1.1");
        } else if (utTime <= 15) {
            Analytics.sendEvent("导入页图片压缩时间11_15s", "1.1");
        } else if (utTime <= 20) {
            Analytics.sendEvent("导入页图片压缩时间16_20s", "1.1");
        } else if (utTime <= 30) {
            Analytics.sendEvent("导入页图片压缩时间21_30s", "1.1");
        } else if (utTime <= 40) {
            Analytics.sendEvent("导入页图片压缩时间31_40s", "1.1");
        } else if (utTime <= 50) {
            Analytics.sendEvent("导入页图片压缩时间41_50s", "1.1");
        } else if (utTime <= 60) {
            Analytics.sendEvent("导入页图片压缩时间51_60s", "1.1");
        } else {
            Analytics.sendEvent("导入页图片压缩时间60s以上", "1.1");
        }

        if ("image/jpeg".equals(mimeTypeAr[0])) {
            intent.putExtra("saveMimeType", "jpeg");
        } else {
            intent.putExtra("saveMimeType", "png");
        }
        if (b == null) {

            return false;
        }

        int[] facesLoc;
        int scale;
        // Detection and the faceScale read happen under one hold of decodeLock, so scale belongs
        // to this detection.
        synchronized (decodeLock) {
            facesLoc = detectFacesInBitmap(b);
            scale = faceScale;
        }

        if (mode == 0) {
            // Each face's size is its longer box side scaled back by faceScale: a box from
            // (100,120) to (400,500) on a halved bitmap gives max(300,380)*2 = 760. faceSizeMax is
            // the largest of these, 0 when there are no faces.
            int faceSizeMax = 0;
            int faceNum = facesLoc[0];
            // Slot 0 of the shared buffer gets the face count and slot k gets face k's size, since
            // i = 1, 5, 9 map to (i/4)+1 = 1, 2, 3.
            PixelBufferHolder.buffer[0] = facesLoc[0];
            for (int i = 1; i < facesLoc.length; i += 4) {
                int left = facesLoc[i];
                int top = facesLoc[i + 1];
                int right = facesLoc[i + 2];
                int bottom = facesLoc[i + 3];
                int faceSize = Math.max(Math.abs(left - right) * scale, Math.abs(top - bottom) * scale);
                faceSizeMax = Math.max(faceSizeMax, faceSize);
                PixelBufferHolder.buffer[(i / 4) + 1] = faceSize;
            }
            int basicEnhanceStrategy = 0;
            int portraitEnhanceStrategy = 0;
            int portraitFilterParameter = 0;
            int basicFilterParameter = 0;
            switch (facesLoc[0]) {
                case 0:
                    Analytics.sendEvent("人脸数量为0", "1.5");
                    break;
                case 1:
                    Analytics.sendEvent("人脸数量为1", "1.5");
                    break;
                case 2:
                    Analytics.sendEvent("人脸数量为2", "1.5");
                    break;
                case 3:
                    Analytics.sendEvent("人脸数量为3", "1.5");
                    break;
                case 4:
                    Analytics.sendEvent("人脸数量为4", "1.5");
                    break;
                case 5:
                    Analytics.sendEvent("人脸数量为5", "1.5");
                    break;
                default:
                    Analytics.sendEvent("人脸数量大于5", "1.5");
                    break;
            }
            // Portrait flag later sent as the "mode" extra: 1 when any face was found, else 0.
            int level = facesLoc[0] > 0 ? 1 : 0;

            // Replaces the shared bitmap, recycling the previous one first.
            EnhanceManager manager = EnhanceManager.getInstance();
            Bitmap bk = manager.lastBitmap;
            BitmapUtil.recycleBitmapAndGc(bk);
            manager.lastBitmap = b;

            getApplicationContext();
            // Strategy tiers by total memory: 7.0 GB and up, 3.5 GB and up, then the rest. In
            // every tier an edge above the tier's large threshold (1920, 2160 or 1280) gives basic
            // 3 and portrait 3 when faceSizeMax exceeds 650, else 4; any smaller edge gives basic
            // 6 and portrait 8 above 650, else 7. The filter parameters are 1 and 2 in every
            // branch.
            float memTotal = BitmapUtil.getTotalMemoryGb();
            if (memTotal >= 7.0f) {
                // 极高内存设备参数
                if (maxEdge > 4096) {
                    if (faceSizeMax > 650) {
                        portraitEnhanceStrategy = 3;
                    } else {
                        portraitEnhanceStrategy = 4;
                    }
                    basicEnhanceStrategy = 3;
                    basicFilterParameter = 1;
                    portraitFilterParameter = 2;
                } else if (maxEdge > 1920) {
                    if (faceSizeMax > 650) {
                        portraitEnhanceStrategy = 3;
                    } else {
                        portraitEnhanceStrategy = 4;
                    }
                    basicEnhanceStrategy = 3;
                    basicFilterParameter = 1;
                    portraitFilterParameter = 2;
                } else {
                    if (faceSizeMax > 650) {
                        portraitEnhanceStrategy = 8;
                    } else {
                        portraitEnhanceStrategy = 7;
                    }
                    basicEnhanceStrategy = 6;
                    basicFilterParameter = 1;
                    portraitFilterParameter = 2;
                }
            } else if (memTotal >= 3.5f) {
                // 中等内存设备参数
                if (maxEdge > 2160) {
                    // Example: 6 GB with maxEdge 3000 and a 760 face lands here and gives portrait
                    // 3, basic 3; with maxEdge 1500 and a 500 face the next branch gives portrait
                    // 7, basic 6.
                    if (faceSizeMax > 650) {
                        portraitEnhanceStrategy = 3;
                    } else {
                        portraitEnhanceStrategy = 4;
                    }
                    basicEnhanceStrategy = 3;
                    basicFilterParameter = 1;
                    portraitFilterParameter = 2;
                } else if (maxEdge >= 1280) {
                    if (faceSizeMax > 650) {
                        portraitEnhanceStrategy = 8;
                    } else {
                        portraitEnhanceStrategy = 7;
                    }
                    basicEnhanceStrategy = 6;
                    basicFilterParameter = 1;
                    portraitFilterParameter = 2;
                } else {
                    if (faceSizeMax > 650) {
                        portraitEnhanceStrategy = 8;
                    } else {
                        portraitEnhanceStrategy = 7;
                    }
                    basicEnhanceStrategy = 6;
                    basicFilterParameter = 1;
                    portraitFilterParameter = 2;
                }
            } else {
                //低内存设备参数
                if (maxEdge > 1280) {
                    if (faceSizeMax > 650) {
                        portraitEnhanceStrategy = 3;
                    } else {
                        portraitEnhanceStrategy = 4;
                    }
                    basicEnhanceStrategy = 3;
                    basicFilterParameter = 1;
                    portraitFilterParameter = 2;
                } else if (maxEdge >= 720) {
                    if (faceSizeMax > 650) {
                        portraitEnhanceStrategy = 8;
                    } else {
                        portraitEnhanceStrategy = 7;
                    }
                    basicEnhanceStrategy = 6;
                    basicFilterParameter = 1;
                    portraitFilterParameter = 2;
                } else {
                    if (faceSizeMax > 650) {
                        portraitEnhanceStrategy = 8;
                    } else {
                        portraitEnhanceStrategy = 7;
                    }
                    basicEnhanceStrategy = 6;
                    basicFilterParameter = 1;
                    portraitFilterParameter = 2;
                }
            }

            // Analytics tiers use 7.5 GB for the top tier, not the 7.0 GB of the strategy choice,
            // so a 7.2 GB device gets top-tier strategies but middle-tier size events.
            float memTotalForStat = BitmapUtil.getTotalMemoryGb();
            if (memTotalForStat >= 7.5f) {
                if (maxEdge > 4320) {
                    Analytics.sendEvent("内存大于等于8G_大于4320", "1.5");
                } else if (maxEdge > 1920) {
                    Analytics.sendEvent("内存大于等于8G_1920_4320", "1.5");
                } else {
                    Analytics.sendEvent("内存大于等于8G_小于等于1920", "1.5");
                }
            } else if (memTotalForStat >= 3.5f) {
                if (maxEdge > 3072) {
                    Analytics.sendEvent("内存4G_8G_大于3072", "1.5");
                } else if (maxEdge > 2160) {
                    Analytics.sendEvent("内存4G_8G_2160_3072", "1.5");
                } else if (maxEdge > 1280) {
                    Analytics.sendEvent("内存4G_8G_1280_2160", "1.5");
                } else {
                    Analytics.sendEvent("内存4G_8G_小于等于1280", "1.5");
                }
            } else if (maxEdge > 1200) {
                Analytics.sendEvent("内存小于4G_大于1200", "1.5");
            } else if (maxEdge > 600) {
                Analytics.sendEvent("内存小于4G_600_1200", "1.5");
            } else {
                Analytics.sendEvent("内存小于4G_小于等于600", "1.5");
            }

            // Sample parameter reported with the portrait size events: "128" when strategy 4 or 7
            // was picked, which happens when faceSizeMax is at most 650, otherwise "650".
            String samplePara = "650";
            if (portraitEnhanceStrategy == 4 || portraitEnhanceStrategy == 5 || portraitEnhanceStrategy == 7) {
                samplePara = "128";
            }
            // Size buckets use strict upper bounds: maxEdge 1920 falls into the under-2048 bucket
            // and 4096 into the 4096-and-above one; the portrait variant is sent only when a face
            // was found.
            if (maxEdge < 360) {
                Analytics.sendEvent("增强图片尺寸最长边小于360", "1.2");
                if (faceNum > 0) {
                    ParamAnalytics.sendEvent("增强图片尺寸最长边小于360_人像", samplePara, "1.5");
                }
            } else if (maxEdge < 720) {
                Analytics.sendEvent("增强图片尺寸最长边小于720", "1.2");
                if (faceNum > 0) {
                    ParamAnalytics.sendEvent("增强图片尺寸最长边小于720_人像", samplePara, "1.5");
                }
            } else if (maxEdge < 1080) {
                Analytics.sendEvent("增强图片尺寸最长边小于1080", "1.2");
                if (faceNum > 0) {
                    ParamAnalytics.sendEvent("增强图片尺寸最长边小于1080_人像", samplePara, "1.5");
                }
            } else if (maxEdge < 1920) {
                Analytics.sendEvent("增强图片尺寸最长边小于1920", "1.2");
                if (faceNum > 0) {
                    ParamAnalytics.sendEvent("增强图片尺寸最长边小于1920_人像", samplePara, "1.5");
                }
            } else if (maxEdge < 2048) {
                Analytics.sendEvent("增强图片尺寸最长边小于2048", "1.2");
                if (faceNum > 0) {
                    ParamAnalytics.sendEvent("增强图片尺寸最长边小于2048_人像", samplePara, "1.5");
                }
            } else if (maxEdge < 3072) {
                Analytics.sendEvent("增强图片尺寸最长边小于3072", "1.2");
                if (faceNum > 0) {
                    ParamAnalytics.sendEvent("增强图片尺寸最长边小于3072_人像", samplePara, "1.5");
                }
            } else if (maxEdge < 4096) {
                Analytics.sendEvent("增强图片尺寸最长边小于4096", "1.2");
                if (faceNum > 0) {
                    ParamAnalytics.sendEvent("增强图片尺寸最长边小于4096_人像", samplePara, "1.5");
                }
            } else {
                Analytics.sendEvent("增强图片尺寸最长边大于等于4096", "1.2");
                if (faceNum > 0) {
                    ParamAnalytics.sendEvent("增强图片尺寸最长边大于等于4096_人像", samplePara, "1.5");
                }
            }

            // The four strategy values, the largest face size, the face count and the resolution
            // are passed to the editor together.
            intent.putExtra("basicEnhanceStrategy", basicEnhanceStrategy);
            intent.putExtra("basicFilterParameter", basicFilterParameter);
            intent.putExtra("portraitEnhanceStrategy", portraitEnhanceStrategy);
            intent.putExtra("portraitFilterParameter", portraitFilterParameter);
            intent.putExtra("faceMaxSize", faceSizeMax);
            intent.putExtra("faceCount", facesLoc[0]);
            // Resolution is the decoded bitmap's pixel count, which reflects loadSize, not
            // maxEdge.
            int res = b.getWidth() * b.getHeight();
            intent.putExtra("resolution", (long) res);

            // isFace mirrors level and only selects the portrait or non-portrait selection event.
            boolean isFace = level == 1;

            if (isFace) {
                Analytics.sendEvent("主页_图片增强_选中_人像", "1.5");
            } else {
                Analytics.sendEvent("主页_图片增强_选中_非人像", "1.5");
            }
            // openEditorForPhoto sets "mode" only for demo photos, so on this path this 0 or 1 is
            // the editor's value.
            intent.putExtra("mode", level);

        } else if (mode == 2) {


            intent.putExtra("faceCount", facesLoc[0]);
        }

        return true;
    }

    /**
     * Request 101 comes from the mode 0 demo editor and closes this activity on RESULT_OK. Request
     * 103 is the camera: on success the shot becomes a regular Photo and goes through
     * onPhotoSelected before being inserted at the top of the grid; on any other result on Android
     * Q and later the entry at tempUri is deleted, with failures only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (mode == 1) {
                    Analytics.sendEvent("黑白上色_拍照导入", "1.7");
                } else if (mode == 2) {
                    Analytics.sendEvent("导入页_背景虚化_相机选中", "1.9");
                } else if (mode == 0) {
                    Analytics.sendEvent("图片增强_拍照导入", "1.1");
                } else if (mode == 3) {
                    Analytics.sendEvent("导入页_杂物擦除_拍照导入", "2.0");
                } else if (mode == 4) {
                    Analytics.sendEvent("人像美颜_拍照导入", "2.8");
                } else if (mode == 5) {
                    Analytics.sendEvent("FA导入页_相机导入", "2.7");
                } else if (mode == 6) {

                    Analytics.sendEvent("照片调整_拍照导入", "2.9");
                }
                // Q and later use the content Uri string as the photo path; older releases use the
                // file path and ask the media scanner to rescan the camera directory.
                if (UriUtil.isAndroidQOrLater()) {
                    // Selection runs before the grid insert, so the editor path starts even if the
                    // folder list is still empty.
                    onPhotoSelected(new Photo(tempUri.toString(), false, null, null, null));
                    addCapturedPhoto(tempUri.toString(), false);
                } else {
                    onPhotoSelected(new Photo(tempPath, false, null, null, null));
                    MediaScannerConnection.scanFile(this, new String[]{MediaUtil.cameraDir}, null, null);
                    addCapturedPhoto(tempPath, false);
                }
            } else {
                if (UriUtil.isAndroidQOrLater()) {
                    Log.e("AlbumActivity", "onActivityResult: tempUri " + tempUri);
                    try {
                        getContentResolver().delete(tempUri, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Inserts a newly captured photo into the all-photos folder at the first non-demo position, so
     * demo photos stay ahead of it: with [demo, demo, p1] the index is 2. The same index is used
     * in the "Camera" folder. If folder 0 has only demo photos, nothing is added there and index 0
     * is used for Camera. The grid is refreshed even when the folder list is empty.
     */
    public final void addCapturedPhoto(String tmpPath, boolean demo) {
        if (albumFolders != null && albumFolders.size() > 0) {
            Photo photo = new Photo(tmpPath, demo, false);
            int index = 0;
            for (int i = 0; i < albumFolders.get(0).getPhotos().size(); i++) {
                if (!albumFolders.get(0).getPhotos().get(i).isModel()) {
                    albumFolders.get(0).addPhotoToFront(i, photo);
                    index = i;
                    break;
                }
            }
            // Starts at 1 because folder 0 was handled above.
            for (int i = 1; i < albumFolders.size(); i++) {
                if ("Camera".equals(albumFolders.get(i).getAlbumName())) {
                    albumFolders.get(i).addPhotoToFront(index, photo);
                    break;
                }
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Swallows every touch while isTouchBlocked is set, from a pick in onPhotoSelected until
     * onResume clears it, so a second photo cannot be picked while the first is being prepared.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTouchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back first closes the first shown tips view, checked in a fixed order: enhance, colorize,
     * selfie, retouch, face-anim. Each check goes through a getter, so all five views are created
     * and attached on the first back press. With none shown it sends the mode's back event, starts
     * MainActivity and finishes instead of using the default back behaviour.
     */
    @Override
    public void onBackPressed() {

        if (getEnhanceView().shown) {
            getEnhanceView().hide();
            return;
        }
        if (getColorizeView().shown) {
            getColorizeView().hide();
            return;
        }
        if (getSelfieView().shown) {
            getSelfieView().hide();
            return;
        }
        if (getRetouchView().shown) {
            getRetouchView().hide();
            return;
        }
        if (getFaceAnimView().shown) {
            getFaceAnimView().hide();
            return;
        }

        switch (mode) {

            case 0:
                Analytics.sendEvent("导入页_图片增强_返回", "1.0");

                break;
            case 1:
                Analytics.sendEvent("黑白上色导入页_返回", "1.7");
                break;
            case 4:
                Analytics.sendEvent("人像美颜导入页_返回", "2.8");
                break;
            case 3:
                Analytics.sendEvent("导入页_杂物擦除导入页_返回", "2.0");
                break;
            case 2:
                Analytics.sendEvent("导入页_背景虚化_返回", "1.9");
                break;
            case 5:
                Analytics.sendEvent("FA导入页_返回", "2.7");
                Analytics.sendEvent("FA模板选择页_进入_导入页返回", "2.7");
                Analytics.sendEvent("FA模板选择页_进入", "2.7");
                break;
            case 6:

                Analytics.sendEvent("照片调整导入页_返回", "2.9");
                break;
            case 9:

                Analytics.sendEvent("划痕修复_导入页_返回", "3.8");
                break;
            case 10:

                Analytics.sendEvent("照片去雾_导入页_返回", "3.9");
                break;
            case 11:

                Analytics.sendEvent("漫画滤镜_导入页_返回", "4.1");
                break;
            case 13:

                Analytics.sendEvent("导入照片_返回", "5.2");
                break;
        }

        // Starts MainActivity explicitly and then finishes this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Undoes the pick state: hides the loading view and clears isTouchBlocked and isPaused so
     * touches and the face scan can resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (GlobalFlags.isDebug) {

            switch (mode) {
                case 0:
                    Analytics.sendEvent("图片增强_进入导入页_编辑页返回", "2.4");

                    break;
                case 1:
                    Analytics.sendEvent("黑白上色_进入导入页_编辑页返回", "2.4");
                    break;
                case 4:
                    Analytics.sendEvent("人脸增强_进入导入页_编辑页返回", "2.4");
                    break;
                case 3:
                    Analytics.sendEvent("杂物擦除_进入导入页_编辑页返回", "2.4");
                    break;
                case 2:
                    Analytics.sendEvent("背景虚化_进入导入页_编辑页返回", "2.4");
                    break;

                case 5:
                    Analytics.sendEvent("FA导入页_进入", "2.7");
                    break;

                case 9:

                    Analytics.sendEvent("划痕修复_编辑页返回", "3.8");
                    break;
                case 10:

                    Analytics.sendEvent("照片去雾_编辑页返回", "3.9");
                    break;
            }

            // Cleared after one use, so these events are sent only on the first resume after the
            // flag was set.
            GlobalFlags.isDebug = false;
        }
        isTouchBlocked = false;
        isPaused = false;
    }

    /**
     * Stops the face scan loop at its next check.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Calls the getters, so both dialogs are created here if they did not exist yet.
     */
    @Override
    public void onStart() {
        super.onStart();
        getImportDialog().dismiss();
        getCompressDialog().dismiss();
    }

    /**
     * Dismisses any dialog still showing; the null checks avoid creating dialogs just to dismiss
     * them.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (compressDialog != null && compressDialog.isShowing()) {
            getCompressDialog().dismiss();
        }
        if (importDialog != null && importDialog.isShowing()) {
            getImportDialog().dismiss();
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            if (downloadDialog == null) {
                downloadDialog = new TaskProgressListener(this, new AlbumCallback3(this, 0));
            }
            downloadDialog.dismiss();
        }
    }

    /**
     * Saves only tempUri; onCreate reads it back from the same key.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempUri != null) {
            outState.putString("data_tempUri", tempUri.toString());
        }
    }

    /**
     * Forwards results only when a requester is set and the results array is non-empty; Android
     * can deliver an empty array when the request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequester != null) {
            if (grantResults.length >= 1) {
                permissionRequester.onRequestResult(grantResults);
            }
        }
    }

    /**
     * Set by onPhotoSelected and cleared by onResume; read by dispatchTouchEvent.
     */
    public boolean isTouchBlocked;

    /**
     * Time still needed to make up 300 ms since startTime while the import dialog shows: started
     * 120 ms ago gives 180, started 500 ms ago gives 0. Without the dialog it returns the full
     * 300. The dialog getter creates the dialog if it does not exist yet.
     */
    public final long getRemainingDelay(long startTime) {
        long elapsed = System.currentTimeMillis() - startTime;
        if (getImportDialog().isShowing()) {
            return Math.max(300L - elapsed, 0L);
        }
        return 300L;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any IntBox event, delivered on the main thread, closes this activity unless it is already
     * finishing or destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(IntBox event) {
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * Back while the preview is visible only hides it and consumes the key; otherwise the default
     * key handling applies, which can reach onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && previewView != null) {
            if (previewView.getVisibility() == View.VISIBLE) {
                previewView.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each size-limit method starts from the GPU maximum texture size, replaces values of 5 or
     * less with 10000 so the memory tier decides, then caps by total memory. Here: above 7.5 GB
     * 4096, above 3.5 GB 3072, otherwise 2048. Example: GPU 8192 on 6 GB gives 3072; GPU 2048
     * gives 2048 on any device.
     */
    public final int getFaceSizeLimit() {
        int supports = GlConstants.getMaxTextureSize(false);
        if (supports <= 5) {
            supports = 10000;
        }
        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + supports);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal > 7.5f) {
            supports = Math.min(4096, supports);
        } else if (memTotal > 3.5f) {
            supports = Math.min(3072, supports);
        } else {
            supports = Math.min(2048, supports);
        }
        return supports;
    }

    /**
     * Tiers use >= here: 5.5 GB and up gives 4096, 3.5 GB and up gives 2048, and below that a
     * fixed 2048 that does not consult the GPU value.
     */
    public final int getLowSizeLimit() {
        int supports = GlConstants.getMaxTextureSize(false);
        if (supports <= 5) {
            supports = 10000;
        }
        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + supports);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal >= 5.5f) {
            supports = Math.min(4096, supports);
        } else if (memTotal >= 3.5f) {
            supports = Math.min(2048, supports);
        } else {
            supports = 2048;
        }
        return supports;
    }

    /**
     * Largest caps of these methods: 6000 above 7.5 GB, 4096 above 3.5 GB, 3072 otherwise, each
     * bounded by the GPU size.
     */
    public final int getHighSizeLimit() {
        int supports = GlConstants.getMaxTextureSize(false);
        if (supports <= 5) {
            supports = 10000;
        }
        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + supports);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal > 7.5f) {
            supports = Math.min(6000, supports);
        } else if (memTotal > 3.5f) {
            supports = Math.min(4096, supports);
        } else {
            supports = Math.min(3072, supports);
        }
        return supports;
    }

    /**
     * Only two tiers: 4096 above 7.5 GB, otherwise 2048, each bounded by the GPU size.
     */
    public final int getMidSizeLimit() {
        int supports = GlConstants.getMaxTextureSize(false);
        if (supports <= 5) {
            supports = 10000;
        }
        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + supports);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal > 7.5f) {
            supports = Math.min(4096, supports);
        } else {
            supports = Math.min(2048, supports);
        }
        return supports;
    }

    /**
     * Memory is logged but not used; the result is the GPU size capped at 2048, so an unknown GPU
     * size gives 2048.
     */
    public final int getBasicSizeLimit() {
        int supports = GlConstants.getMaxTextureSize(false);
        if (supports <= 5) {
            supports = 10000;
        }
        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + supports);
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + BitmapUtil.getTotalMemoryGb());
        supports = Math.min(2048, supports);
        return supports;
    }

    /**
     * Inclusive tiers: 3072 from 7.5 GB, 2048 from 3.5 GB, 1024 below, each bounded by the GPU
     * size. At exactly 7.5 GB this returns its top tier, while getFaceSizeLimit, which compares
     * with >, returns its middle one.
     */
    public final int getMemorySizeLimit() {
        int maxTextureSize = GlConstants.getMaxTextureSize(false);
        if (maxTextureSize <= 5) {
            maxTextureSize = 10000;
        }
        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + maxTextureSize);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal >= 7.5f) {
            return Math.min(3072, maxTextureSize);
        }
        if(memTotal >= 3.5f) {
            return Math.min(2048, maxTextureSize);
        }
        return Math.min(1024, maxTextureSize);
    }
}
