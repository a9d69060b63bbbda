/*
 * Drives the app's main screen: a two-page pager (page 0 home, page 1 history) under a top bar
 * that shows credits, pro-card count and purchase and setting icons, plus popups for scanning,
 * model download and history tips. onStart and onResume re-read VIP and credit state to keep that
 * bar current, and onResume also acts on one-shot requests left in intent extras,
 * SharedPreferences and GlobalFlags, clearing each one it handles. Background work reports back
 * through EventBus events delivered on the main thread: purchases, server task results, model
 * download progress and network changes. Most dialogs are created lazily and reused through
 * fields. onDestroy unregisters listeners, stops the server managers' polling timers and releases
 * the video players.
 */
package com.velnoza.enhancefox.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.enhance.dialog.ColorizeTipsDialog;
import app.enhance.dialog.HistoryProcessTipsDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.support.PermissionRequester;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.NoticeSwitchManager;
import app.billing.ProjectDataManager;
import app.billing.PromotionManager;
import app.billing.VipManager;

import app.callback3.ActivityCallback2;
import app.callback3.AnimatorUtil;
import app.callback3.MainActionTask;
import app.callback3.MainActivityActionRunnable;
import app.callback3.MainActivityClickListener;
import app.callback3.MainActivityListener;
import app.callback3.MainHomeViewCallback;
import app.callback3.MainHistoryTask;
import app.callback3.MainPageChangeListener;
import app.callback3.MainServerCallback;
import app.callback3.MainServerListener;
import app.callback3.SwitchRunnable;
import app.callback3.TaskRunnable3;

import app.chain.ChainTask;

import app.click.ClickGuard;

import app.component.ComponentHolder;

import app.dialog.DeleteLoadingDialogView;

import app.dialog3.BaseDialog;

import app.dialog4.RemoveAdDialog;
import app.dialog4.PermissionDialog;
import app.dialog4.ButtonBinder;
import app.dialog4.ChooseAnimDialog;
import app.dialog4.DetailTipsDialog;
import app.dialog4.GiftBoxDialog;
import app.dialog4.LoadingDialog;
import app.dialog4.ModelDownloadDialog;
import app.dialog4.ModelProgressDialog;
import app.dialog4.MainOptionDialog;
import app.dialog4.ProCardDialog;
import app.dialog4.SaveLoadingDialog;

import app.dispatch4.ErrorLogger;

import app.history2.HistoryView;

import app.model.MediaItem;
import app.model.ServerTask;
import app.model.VideoServerTask;

import app.model2.BooleanHolder;
import app.model2.ConsumeEvent;
import app.model2.ItemSelection;
import app.model2.EnhanceVideoOpenEvent;
import app.model2.IntPair;
import app.model2.IntTag;
import app.model2.IntValue;
import app.model2.NoticeSwitchEvent;
import app.model2.NotifyEvent;
import app.model2.IntBox;
import app.model2.StringHolder;
import app.model2.ItemCarrier;

import app.panel.SelectDeletePanel;

import app.task.RatingPromptTask;
import app.task.RunnableChainTask;

import app.task3.FaceAnimManager;
import app.task3.GlobalFlags;

import app.util3.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.adapter.MainActivityAdapter;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityMainBinding;
import com.velnoza.enhancefox.databinding.ItemHistoryBinding;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.server.VideoPreServerEngine;
import com.velnoza.enhancefox.server.VideoTaskManager;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.FeatureFlags;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.LanguageSwitchState;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.util.SavedDialogUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TimeUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.view.NoScrollViewPager;
import com.velnoza.enhancefox.view.ProjectAlbumOptionView;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;
import com.velnoza.enhancefox.view.main.MainHomeView3;

/**
 * Main screen activity. It inherits the share and album flow from BaseShareActivity, and
 * onBaseInit and postShareAction are its hooks into that flow.
 */
public class MainActivity extends BaseShareActivity {

    public static final int NO_FLAG = 0;

    /**
     * Index 0 is the home tab and index 1 the history tab. They match the pager's page numbers, so
     * every page switch sets the selected state on both entries together.
     */
    @BindViews({R.id.bt_home, R.id.bt_history}) public List<View> menuTexts;
    /**
     * Pager with exactly two pages from MainActivityAdapter: 0 for homeView and 1 for
     * historyController. Several handlers compare getCurrentItem() against 0 and 1 to tell which
     * page is showing.
     */
    @BindView(R.id.vp_home) public NoScrollViewPager viewPager2;
    @BindView(R.id.rl_main) public RelativeLayout rlMain;
    @BindView(R.id.pop_container) public RelativeLayout popContainer;
    @BindView(R.id.pop_scan) public FrameLayout popScan;
    @BindView(R.id.btn_scan) public RelativeLayout rlScan;
    @BindView(R.id.btn_choose_from_album) public RelativeLayout btnChooseFromAlbum;
    @BindView(R.id.btn_scan_photo) public RelativeLayout btnScanPhoto;
    @BindView(R.id.server_unread_task_count) public TextView unreadTV;
    @BindView(R.id.iv_add_scan) public ImageView ivaddScan;
    @BindView(R.id.top_loading_view) public RelativeLayout topLoading;
    @BindView(R.id.iv_lantern) public ImageView ivLantern;
    @BindView(R.id.iv_setting) public ImageView ivSetting;
    @BindView(R.id.iv_pro) public ImageView ivPro;
    @BindView(R.id.bt_add_times) public RelativeLayout btAddTimes;
    @BindView(R.id.iv_icon_query) public ImageView ivIconQuery;
    @BindView(R.id.bt_pro_times) public View btProTimes;
    @BindView(R.id.tv_pro_times) public TextView tvProCardTimes;
    @BindView(R.id.tv_free_times) public TextView tvFreeTimes;
    @BindView(R.id.setting_btn_flag) public ImageView ivSettingFlag;
    @BindView(R.id.notification_tip_mask) public RelativeLayout notificationTipMask;
    @BindView(R.id.debug_btn) public TextView debugBtn;

    public SelectDeletePanel scanPanel;
    public HistoryView historyController;
    public List<Project> projects = new ArrayList<>();
    public List<FaceAnim> faceAnims;
    public ProjectOptionView projectOptionView;
    public ProjectAlbumOptionView projectAlbumOptionView;

    public ChooseAnimDialog chooseAnimDialog;

    /**
     * Last showActions value passed to showProject. It decides whether the select panel shows the
     * prolong-video action.
     */
    public boolean showActions = true;

    /**
     * Lets the setting icon open SettingActivity only once per visit. The click handler clears it
     * and onStart sets it again, so a fast double tap starts one activity, not two.
     */
    public boolean settingEnabled = true;

    /**
     * True between onStart and onStop. onNotifyEvent uses it to switch tabs only while the screen
     * can be seen.
     */
    public boolean activityVisible = false;

    /**
     * Time of the last accepted tap in openPurchaseActivity. Taps less than 1000 ms after it are
     * dropped.
     */
    public long lastClickTime;

    /**
     * Set to true in onResume when a model download is requested, and again in the
     * download-finished event handler.
     */
    public boolean needModelDownload = false;

    // Set once the face animation models have been checked, so the check runs at most once.
    public boolean modelsChecked;

    /**
     * Both model dialogs are created on first use. modelProgressDialog also reopens on resume
     * while the SharedPreferences flag ModelIsDownloading is true.
     */
    public ModelDownloadDialog modelDownloadDialog;
    public ModelProgressDialog modelProgressDialog;
    public HistoryProcessTipsDialog historyProcessTipsDialog;

    /**
     * Lets the first progress event of a download set ModelIsDownloading once, instead of writing
     * it on every progress update.
     */
    public boolean firstDownloadProgress = true;

    public ActivityMainBinding binding;

    /**
     * True between onResume and onPause. Notice-switch updates are ignored while it is false.
     */
    public boolean resumed;

    public MainHomeView3 homeView;

    /**
     * First-call flag for refreshProCardTimes. Only the first call asks the server for a fresh
     * count; later calls show the locally loaded value.
     */
    public boolean proCardTimesShown = true;

    /**
     * Set by the server-task event that jumps to the history tab, so the next onResume skips the
     * toon-hub dialog. onResume clears it after one use.
     */
    public boolean skipNextResumeTask = false;

    public SavedDialogView savedTipDialog;
    public SavedDialogView savedAlertDialog;

    /**
     * Created on first use by runWithPermission or openCamera. onRequestPermissionsResult sends
     * grant results to it, so all requests go through this one instance.
     */
    public PermissionRequester permissionHelper;

    public DetailTipsDialog detailTipsDialog;

    public GiftBoxDialog giftBoxDialog;
    public RemoveAdDialog adDialog;
    public ProCardDialog proCardDialog;
    public LoadingDialog loadingDialog;
    public PermissionDialog photoDialog;
    public ButtonBinder buttonBinder;

    /**
     * Kept so onDestroy can unregister the exact callback it registered.
     */
    private NetworkChangeCallback networkChangeCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind needs the content view set first, because it looks the @BindView ids up
        // in the activity's layout.
        super.onCreate(savedInstanceState);
        Log.e("MainActivity", "onCreate: ");

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        // purchases and server events reach the home screen's @Subscribe methods (unregistered in onDestroy)
        EventBus.getDefault().register(this);
        // Fails fast in onCreate if the app component has not been set up yet.
        Objects.requireNonNull(ComponentHolder.getComponent());

        DeleteLoadingDialogView deleteLoadingView;
        // A full-size delete-loading overlay is added to popContainer and starts hidden.
        if (popContainer != null) {
            deleteLoadingView = new DeleteLoadingDialogView(this);
            popContainer.addView(deleteLoadingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            deleteLoadingView = null;
        }
        deleteLoadingView.setVisibility(View.GONE);

        // The pro-times button starts hidden while video enhancement is disabled.
        // onEnhanceVideoOpenEvent shows it if the feature is enabled later.
        btProTimes.setVisibility(BaseApplication.enhanceVideoEnabled ? View.VISIBLE : View.GONE);

        homeView = new MainHomeView3(this, new MainHomeViewCallback(this));
        historyController = new HistoryView(this);

        // The adapter gets the two page views in pager order: homeView at position 0 and
        // historyController at position 1.
        MainActivityAdapter menuAdapter = new MainActivityAdapter(this, homeView, historyController);
        viewPager2.setAdapter(menuAdapter);
        viewPager2.addOnPageChangeListener(new MainPageChangeListener(this));

        // The pager starts on page 0, so the home entry is marked selected to match.
        menuTexts.get(0).setSelected(true);
        menuTexts.get(1).setSelected(false);

        // This is the first call, so it starts a server refresh of the pro-card count. The
        // onResume call that follows shows the locally loaded count.
        refreshProCardTimes();

        updateSettingIconLayout();

        Analytics.logEvent("应用主页_启动应用", "1.0");

        // In debug builds a debug button appears at the bottom of the screen, wired to click
        // listener mode 0.
        if (BaseApplication.debugMode) {
            debugBtn.setVisibility(View.VISIBLE);
            debugBtn.setOnClickListener(new MainActivityClickListener(this, 0));
            RelativeLayout.LayoutParams debugBtnLayoutParams = (RelativeLayout.LayoutParams) debugBtn.getLayoutParams();
            debugBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            debugBtn.setLayoutParams(debugBtnLayoutParams);
        }
        languageReceiver = new LanguageReceiver();
        // The action is the package name plus ".msgReceiver". onResume broadcasts LANGUAGE_END on
        // this same action once a language switch finishes.
        IntentFilter filter = new IntentFilter(getPackageName() + ".msgReceiver");
        registerReceiver(languageReceiver, filter);

        if (!BaseApplication.versionB) {
            if (BaseApplication.serverColorizeEnabled) {
                // The colorize tip shows once per install: the flag is written before the dialog
                // opens, so later launches skip it.
                if (!SpUtil.getBoolean2("SP_SERVER_COLORIZE_IS_TIP_POP", false)) {
                    SpUtil.putBoolean2("SP_SERVER_COLORIZE_IS_TIP_POP", true);
                    new ColorizeTipsDialog(this).show();
                }
            }
        }
        InferenceClient inferenceClient = InferenceClient.Holder.instance;
        // Server time is synced twice, with different listeners and opposite boolean flags.
        inferenceClient.syncServerTime(new MainServerListener(this), false);
        inferenceClient.syncServerTime(new MainServerCallback(this), true);
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // The constructor argument is ignored. The callback only posts EventBus events and
            // keeps no link to this activity.
            networkChangeCallback = new NetworkChangeCallback(null);
            connectivityManager.registerNetworkCallback(networkRequest, networkChangeCallback);
        }

        try {
            PackageManager packageManager = getPackageManager();
            // Stores the installed version code under currentVersion and clears
            // BaseApplication.newVersion. NameNotFoundException is only logged, so the launch goes
            // on.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            SpUtil.putInt2("currentVersion", versionCode);
            BaseApplication.newVersion = false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Analytics.logEvent("主页_C版_进入", "2.8");
        Analytics.logEvent("内购按钮_B版_进入", "2.4");

        if (BaseApplication.versionB) {
            // Version B only: the free-times tip is tried once per install, and the flag is set
            // even when no trial is available. If CreditManager reports a trial is available,
            // action 7 is posted to run after rlMain's layout pass.
            if (!SpUtil.getBoolean2("SHOW_FREE_TIMES_TIP", false)) {
                SpUtil.putBoolean2("SHOW_FREE_TIMES_TIP", true);
                Objects.requireNonNull(CreditManager.getInstance());
                VipManager.isVipNow();
                if (CreditManager.getInstance().canUseTrial()) {
                    rlMain.post(new MainActivityActionRunnable(this, 7));
                }
            }
        }
    }

    /**
     * Places the setting icon at the parent's end with a 40 dp end margin for lifetime VIPs, whose
     * pro icon is hidden. Otherwise it uses 80 dp to leave room for the pro icon. Called from
     * onCreate, onStart, onResume and on purchase events, so the icon follows VIP changes.
     */
    public final void updateSettingIconLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSetting.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        if (VipManager.isLifetimeVip()) {
            ivPro.setVisibility(View.GONE);
            ivLantern.setVisibility(View.GONE);
            layoutParams.setMarginEnd(AppUtils.dpToPx(40.0f));
        } else {
            ivPro.setVisibility(View.VISIBLE);
            // Outside lifetime VIP, the promo period decides the pro icon: in the period it shows
            // the lantern and the new-year image, otherwise the plain pro image with the lantern
            // hidden.
            boolean inNewYearPeriod = TimeUtil.isInPromoPeriod();
            if (inNewYearPeriod) {
                ivLantern.setVisibility(View.VISIBLE);
                ivPro.setImageResource(R.drawable.home_top_icon_vip_new_year);
            } else {
                ivLantern.setVisibility(View.GONE);
                ivPro.setImageResource(R.drawable.home_top_icon_vip_pro);
            }
            layoutParams.setMarginEnd(AppUtils.dpToPx(80.0f));
        }
    }

    @OnClick({R.id.bt_home, R.id.bt_history, R.id.iv_setting, R.id.iv_pro, R.id.bt_add_times, R.id.notification_tip_mask, R.id.btn_scan, R.id.bt_pro_times, R.id.btn_scan_photo, R.id.btn_choose_from_album, R.id.pop_scan})
    public void onViewClick(View v) {
        // ButterKnife sends taps on every id listed above here. The server-task and notify
        // handlers also call this method directly with the history button, to switch tabs in code.
        switch (v.getId()) {
            case R.id.iv_pro:
                openPurchaseActivity(0);
                break;
            case R.id.iv_setting:
                if (settingEnabled) {
                    settingEnabled = false;
                    startActivity(new Intent(this, SettingActivity.class));
                }
                break;
            // The popup backdrop and the scan button share one toggle, so a tap outside the panel
            // closes it. The add icon turns 45 degrees while the panel is open and goes back to 0
            // when it closes.
            case R.id.pop_scan:
            case R.id.btn_scan:
                if (popScan.getVisibility() == View.VISIBLE) {
                    ivaddScan.setRotation(0);
                    popScan.setVisibility(View.GONE);
                    Analytics.logEvent("选择面板_返回主页", "5.2");
                } else {
                    ivaddScan.setRotation(45);
                    popScan.setVisibility(View.VISIBLE);
                    Analytics.logEvent("选择面板_应用主页点击", "5.2");
                }
                break;
            case R.id.bt_home:
                // Tapping the tab that is already showing returns early, so no duplicate analytics
                // event is logged and no page change happens.
                if (viewPager2.getCurrentItem() == 0) {
                    return;
                }
                Analytics.logEvent("应用主页_点击进入主页", "1.0");
                // Every tab switch turns modernModeEnabled off before changing page.
                FeatureFlags.modernModeEnabled = false;
                viewPager2.setCurrentItem(0);
                menuTexts.get(0).setSelected(true);
                menuTexts.get(1).setSelected(false);
                break;
            case R.id.bt_history:
                if (viewPager2.getCurrentItem() == 1)
                    return;
                Analytics.logEvent("历史页_进入", "3.1");
                Analytics.logEvent("历史页_点击进入历史页", "1.0");
                FeatureFlags.modernModeEnabled = false;
                viewPager2.setCurrentItem(1);
                menuTexts.get(0).setSelected(false);
                menuTexts.get(1).setSelected(true);
                break;
            case R.id.notification_tip_mask:

                notificationTipMask.setVisibility(View.GONE);
                break;
            case R.id.btn_choose_from_album:
                // Album picking runs with type 13 after the storage permission check in
                // runWithPermission.
                chooseFromAlbum(13);
                break;
            case R.id.bt_pro_times:
                Intent intent = new Intent(MainActivity.this, PurchaseProActivity.class);
                intent.putExtra("isFrom", "MainActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
                break;
            case R.id.bt_add_times:
                // VIP users get no dialog. The details dialog is built once and reused, and its
                // text is set both on the field and on the text view, because the view may not
                // exist until the dialog is first built.
                if(!VipManager.isVipNow()){
                    if (detailTipsDialog == null) {
                        detailTipsDialog = new DetailTipsDialog(this, new MainActivityListener(this));
                    }
                    Objects.requireNonNull(CreditManager.getInstance());
                    String id = getString(R.string.detail_tips_1);
                    detailTipsDialog.detailText = id;
                    TextView detailTextView = detailTipsDialog.detailTextView;
                    if (detailTextView != null) {
                        detailTextView.setText(id);
                    }
                    detailTipsDialog.show();
                }
                break;
            case R.id.btn_scan_photo:
                openCamera(false);
                Analytics.logEvent("照片扫描_进入", "5.2");
                break;
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() in the following onResume read this intent's extras, not the
        // ones from the first launch.
        setIntent(intent);
        boolean gotoHistory = intent.getBooleanExtra("KEY_GOTO_HISTORY", false);
        if (gotoHistory) {
            // callOnClick on the history entry goes through the ButterKnife-bound onViewClick, so
            // the switch logs the same events as a real tap.
            menuTexts.get(1).callOnClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 101 brings the pager back to the home page.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            viewPager2.setCurrentItem(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        activityVisible = true;
        // Refreshes credits and re-enables the setting icon, because another screen may have
        // changed credits or VIP state.
        refreshTimes();
        settingEnabled = true;
        updateSettingIconLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        activityVisible = false;
        // The scan popup is closed on stop, so returning to this screen never shows it still open.
        if (popScan.getVisibility() == View.VISIBLE) {
            ivaddScan.setRotation(0);
            popScan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(ComponentHolder.getComponent());
        resumed = true;

        updateSettingIconLayout();
        refreshProCardTimes();
        refreshTimes();

        // During a language switch each resume takes one from the pending count. The resume that
        // brings it to exactly 0 broadcasts LANGUAGE_END. For example, with 2 pending, the first
        // resume leaves 1 and only the second sends the broadcast.
        if (LanguageSwitchState.switching) {
            LanguageSwitchState.pendingResumes--;
            if (LanguageSwitchState.pendingResumes == 0) {
                Intent intent = new Intent(getPackageName() + ".msgReceiver");
                intent.putExtra("msg", "LANGUAGE_END");
                sendBroadcast(intent);
            }
        }
        if (skipNextResumeTask) {
            skipNextResumeTask = false;
        } else {
            // The toon-hub dialog is a one-shot request: the flag is cleared and HAS_SHOW_TOON_HUB
            // is recorded before mode 1 of the shared option dialog opens.
            boolean showToon = SpUtil.getBoolean2("SHOW_TOON_HUB", false);
            if (showToon) {
                SpUtil.putBoolean2("HAS_SHOW_TOON_HUB", true);
                SpUtil.putBoolean2("SHOW_TOON_HUB", false);
                MainOptionDialog toonDialog = getMainOptionDialog(1);
                toonDialog.show();
            }
        }
        // GlobalFlags requests are cleared before they are acted on, so each runs once. isTest
        // returns to home, and isLogin goes to history.
        if (viewPager2 != null && GlobalFlags.isTest) {
            GlobalFlags.isTest = false;
            viewPager2.setCurrentItem(0);
        }
        if (GlobalFlags.isLogin) {
            GlobalFlags.isLogin = false;
            if (viewPager2 != null) {
                viewPager2.setCurrentItem(1);
            }
            // With isShowAd also set, a saved-alert view with the "moved" text is added to rlMain,
            // and action 6 runs on it after 1000 ms.
            if (GlobalFlags.isShowAd) {
                GlobalFlags.isShowAd = false;
                String tipStr = getString(R.string.moved);
                savedAlertDialog = SavedDialogUtil.addSavedDialogWithText(this, tipStr, rlMain);
                savedAlertDialog.postDelayed(new MainActivityActionRunnable(this, 6), 1000);
            }

        }
        Intent intent = getIntent();

        // The extra is removed right away, so later resumes with the same intent do not start the
        // model flow again.
        if (intent.getBooleanExtra("needDownloadModel", false)) {
            intent.removeExtra("needDownloadModel");

            if (!BaseApplication.debugMode) {
                com.google.android.play.core.assetpacks.AssetPackManager packManager = AssetPackManager.packManager;
            }
            needModelDownload = true;

            // If a progress dialog already exists or a download was recorded as running, the
            // progress dialog is shown again, created if needed. Otherwise the face animation list
            // is loaded with callback mode 1.
            if (modelProgressDialog != null || SpUtil.getBoolean2("ModelIsDownloading", false)) {
                if (modelProgressDialog == null) {
                    modelProgressDialog = new ModelProgressDialog(this);
                }
                modelProgressDialog.show();
            } else {
                if (!needModelDownload) {
                    showModelDownloadDialog();
                } else {
                    FaceAnimManager.loadFaceAnims(new ActivityCallback2(this, 1));
                }
            }
        }
        // -1 means the extra is absent. The extra is removed before use, so each request runs
        // once: 0 dismisses the template dialog, and 1 logs three events and then shows the
        // dialog, or loads the templates first if the dialog was never built.
        int toMainMode = intent.getIntExtra("toMainMode", -1);
        if (toMainMode != -1) {
            intent.removeExtra("toMainMode");
            if (toMainMode == 0) {
                if (chooseAnimDialog != null) {
                    chooseAnimDialog.dismiss();
                }
            } else if (toMainMode == 1) {
                Analytics.logEvent("FA保存页_更多模板", "2.7");
                Analytics.logEvent("FA模板选择页_进入_更多模板", "2.7");
                Analytics.logEvent("FA模板选择页_进入", "2.7");

                if (chooseAnimDialog == null) {
                    refreshServerState();
                } else {
                    chooseAnimDialog.show();
                }
            }
        }

        // While the template dialog is open, its preview video is restarted and its state and list
        // are refreshed, so changes made on other screens show up. onPause pauses this same video.
        if (chooseAnimDialog != null && chooseAnimDialog.isShowing()) {
            if (chooseAnimDialog.binding != null) {
                chooseAnimDialog.binding.videoView.start();
            }
            chooseAnimDialog.refreshState();
            chooseAnimDialog.adapter.notifyDataSetChanged();
        }

        // The home videos are rewound here and paused in onPause.
        if (homeView.enhanceVideoView != null) {
            homeView.enhanceVideoView.rewind();
        }
        if (homeView.videoView3 != null) {
            homeView.videoView3.rewind();
        }

        // Opening the album page goes through onBaseInit, which selects the history tab and its
        // album group.
        if (intent.getBooleanExtra("gotoAlbumPage", false)) {
            intent.removeExtra("gotoAlbumPage");
            onBaseInit();
        }

        Objects.requireNonNull(binding.channelView);

        // NoticeSwitchManager is initialized at most once, guarded by its own initialized flag.
        if (!NoticeSwitchManager.getInstance().initialized) {
            NoticeSwitchManager.getInstance().init();
        }

        // A fresh rating task and runnable task are built on every resume, so the appended link
        // never builds up across resumes. If the rating task has no next, the loop stops at once
        // and chainTask becomes ratingPromptTask.next. Action 0 runs after the rating step.
        RatingPromptTask ratingPromptTask = new RatingPromptTask(this);
        RunnableChainTask chainTask = new RunnableChainTask(new MainActivityActionRunnable(this, 0));
        // Append the runnable task to the end of the chain before running it.
        ChainTask lastTask = ratingPromptTask;
        while (true) {
            ChainTask nextTask = (ChainTask) lastTask.next;
            if (nextTask == null) {
                break;
            }
            lastTask = nextTask;
        }
        lastTask.next = chainTask;
        ratingPromptTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (chooseAnimDialog != null) {
            // The template video is paused only if it reports it can pause.
            if (chooseAnimDialog.binding != null && chooseAnimDialog.binding.videoView.canPause()) {
                chooseAnimDialog.binding.videoView.pause();
            }
        }
        if (homeView.enhanceVideoView != null) {
            homeView.enhanceVideoView.pausePlayer();
        }
        if (homeView.videoView3 != null) {
            homeView.videoView3.pausePlayer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the shared requester only when a request was made through it and the array
        // is not empty. Android can return an empty array when the request is interrupted.
        if (permissionHelper != null && grantResults.length > 0) {
            permissionHelper.onRequestResult(grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("testKeydown", "onKeyDown: main ");
        // Back first closes an open project option view with its animation. Returning true
        // consumes the key, so the double-press exit does not count that press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (projectOptionView != null && projectOptionView.getVisibility() == View.VISIBLE) {
                projectOptionView.hideWithAnimation();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // In history select mode, back only leaves select mode.
        if (scanPanel != null && scanPanel.selecting) {
            historyController.exitSelectMode();
            return;
        }
        // Exit needs two presses at most 2000 ms apart. A press at 10000 ms shows the toast. A
        // press at 11500 ms (1500 ms later) exits. A press at 12500 ms instead (2500 ms later)
        // shows the toast again and becomes the new reference time.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime <= 2000) {
            lastBackPressTime = currentTime;
            super.onBackPressed();
        } else {
            lastBackPressTime = currentTime;
            String text = getApplicationContext().getString(R.string.double_press);
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Time of the last back press, used by the 2000 ms double-press check in onBackPressed.
     */
    public long lastBackPressTime;

    public void chooseFromAlbum(int mainactivityType) {
        runWithPermission(new MainActionTask(this, mainactivityType, 0));
    }

    /**
     * Requests only PermissionHelper.permissions[0]. On grant the runnable runs through
     * SwitchRunnable mode 5, and on denial action 8 runs. The requester is shared with openCamera
     * and gets results from onRequestPermissionsResult.
     */
    public final void runWithPermission(Runnable runnable) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester();
        }
        permissionHelper.requestPermissions(this, new SwitchRunnable(runnable, 5), new MainActivityActionRunnable(this, 8), PermissionHelper.permissions[0]);
    }

    /**
     * clear plus addAll keeps the same list object in this.projects. scanPanel must already exist.
     * An empty list turns the panel's actions off and any other size turns them on.
     */
    public void updateProjectList(List<Project> projects) {
        this.projects.clear();
        this.projects.addAll(projects);
        if (projects.size() == 0) {
            scanPanel.setActionsEnabled(false);
        } else {
            scanPanel.setActionsEnabled(true);
        }
    }

    /**
     * Starts a share of the selected projects (projects): the selection is copied into
     * shareProjects and the progress dialog opens at 0 before the upload work runs.
     */
    public void showLoading() {
        shareProjects = new ArrayList<>(projects);
        cancelled = false;
        finished = false;
        getProgressDialog().show();
        updateProgress(0);
    }

    /**
     * Drops a deleted project from the cached project list; repeated calls for one project are
     * harmless. The history page reloads on the "delete projects" message that follows.
     */
    public void removeProject(Project project) {
        ProjectDataManager.getInstance().getProjects().remove(project);
    }

    /**
     * Opens history select mode with the given project as the only selection: it hides both option
     * views, slides the select panel in, locks paging in the history pager, and then marks the
     * project in whichever list adapter the current group uses.
     */
    public void showProject(Project project, boolean showActions) {
        this.showActions = showActions;

        if (projectOptionView != null)
            projectOptionView.setVisibility(View.GONE);
        if (projectAlbumOptionView != null)
            projectAlbumOptionView.setVisibility(View.GONE);

        if (scanPanel == null) {
            // The select panel is created once and reused. selecting is set before anything else
            // because onBackPressed reads it to leave select mode.
            scanPanel = new SelectDeletePanel(this, binding);
        }
        SelectDeletePanel panel = scanPanel;
        panel.selecting = true;
        if (showActions) {
            panel.panelBinding.rlProlongVideo.setVisibility(View.VISIBLE);
        } else {
            panel.panelBinding.rlProlongVideo.setVisibility(View.GONE);
        }
        if (panel.panelView != null) {
            panel.setActionsEnabled(true);
            panel.panelView.setVisibility(View.VISIBLE);
            panel.panelView.clearAnimation();
            float translationY = panel.panelView.getTranslationY();
            // Slide the panel back into place.
            AnimatorUtil.animateFloat(panel.panelView, "translationY", new float[]{translationY, 0.0f}, 300L);
        }

        HistoryView history = historyController;
        history.binding.viewPager.setScanScroll(false);
        history.binding.rlTopBar.setVisibility(View.VISIBLE);
        history.binding.scrollView.setVisibility(View.INVISIBLE);
        // indexOf returns -1 when the selected type is not among the group types. The range check
        // then skips selection and leaves select mode without a preselected item.
        int index = history.groupTypes.indexOf(history.selectedType);
        if (index >= 0 && index < history.itemBindings.size()) {
            ItemHistoryBinding itemBinding = history.itemBindings.get(index);
            if (itemBinding.recyclerView.getAdapter() != null) {
                if (itemBinding.recyclerView.getAdapter() instanceof ProjectsAlbumListAdapter) {
                    ProjectsAlbumListAdapter adapter = (ProjectsAlbumListAdapter) itemBinding.recyclerView.getAdapter();
                    // The selection is cleared and redrawn before the project is added, so the
                    // listener gets a list holding exactly this one project. Both adapter types
                    // follow the same order.
                    adapter.selectMode = true;
                    adapter.selectedProjects.clear();
                    adapter.notifyDataSetChanged();
                    adapter.selectedProjects.add(project);
                    ProjectsAlbumListAdapter.ItemClickListener listener = adapter.itemClickListener;
                    if (listener != null) {
                        listener.onSelectionChanged(adapter.selectedProjects);
                    }
                    adapter.notifyDataSetChanged();
                } else if (itemBinding.recyclerView.getAdapter() instanceof ProjectsListAdapter) {
                    ProjectsListAdapter adapter = (ProjectsListAdapter) itemBinding.recyclerView.getAdapter();
                    adapter.selectionMode = true;
                    adapter.selectedProjects.clear();
                    adapter.notifyDataSetChanged();
                    adapter.selectedProjects.add(project);
                    ProjectsListAdapter.OnItemClickListener listener = adapter.listener;
                    if (listener != null) {
                        listener.onSelectionChanged(adapter.selectedProjects);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns one SaveLoadingDialog created on first use and reused after that.
     */
    public SaveLoadingDialog getChooseDialog() {
        if (chooseDialog == null) {
            chooseDialog = new SaveLoadingDialog(this);
        }
        return chooseDialog;
    }

    public SaveLoadingDialog chooseDialog;

    public void checkAndDownloadModels() {

        // Fast repeat taps are dropped by ClickGuard.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // When online, the colorize, enhance and nsfw pack downloads are cancelled and only the
        // face animation pack starts. The download prompt closes and the progress dialog opens
        // unless it is already showing. When offline, a network toast shows and the error is
        // logged.
        if (NetworkUtils.isNetworkConnected()) {
            AssetPackManager.cancelPackDownload("asset_pack_colorize_model_param");
            AssetPackManager.cancelPackDownload("asset_pack_enhance_model_param");
            AssetPackManager.cancelPackDownload("asset_pack_nsfw_model_param");

            AssetPackManager.downloadPack("asset_pack_faceanim_model_param");

            BaseDialog modelDownloadDialog = this.modelDownloadDialog;
            if (modelDownloadDialog != null) {
                modelDownloadDialog.dismiss();
            }
            if (modelProgressDialog == null) {
                modelProgressDialog = new ModelProgressDialog(this);
            }

            if (!modelProgressDialog.isShowing())
                modelProgressDialog.show();
        } else {
            ToastUtil2.showNetworkToast();
            Analytics.logEvent("应用主页_FA模型下载窗口_下载_网络错误", "2.7");
        }
    }

    public void deleteDraft(Project project) {
        // The tip shows right away. The draft deletion runs as MainHistoryTask mode 2 on the
        // shared thread pool, off the main thread.
        ToastUtil2.instance.showToast(getString(R.string.delete_draft_tip));

        MainHistoryTask task = new MainHistoryTask(this, project, 2);
        HandlerUtil.threadPool.submit(task);
    }

    /**
     * Collects the server-side file references of a project and asks the server to clear them. It
     * gathers the file and result URLs of the enhance, two pre-video and toon tasks, and the input
     * and output keys of the video task, each URL-encoded as UTF-8. It cancels a video task that
     * is still running first. Empty values are skipped, and the clear request is sent only if at
     * least one reference was found.
     */
    public final void uploadProjectFiles(Project project) {
        String encodedUrl = null;
        List<String> deleteUrls = new ArrayList<>();
        ServerTask enhanceServerTask = project.enhanceServerTask;
        if (enhanceServerTask != null) {
            if (!TextUtils.isEmpty(enhanceServerTask.fileUrl)) {
                // Every JVM supports UTF-8, so the catch is only a guard. If it ever ran,
                // encodedUrl would be null and this entry would be skipped.
                try {
                    encodedUrl = URLEncoder.encode(enhanceServerTask.fileUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }
            if (!TextUtils.isEmpty(enhanceServerTask.resultUrl)) {
                try {
                    encodedUrl = URLEncoder.encode(enhanceServerTask.resultUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }
        }

        // projectVideoEnhance and projectToon are read without null checks, so every project
        // passed here must have both.
        ProjectVideoEnhance videoEnhance = project.projectVideoEnhance;

        ServerTask preVideoEnhanceServerTask1 = videoEnhance.preVideoEnhanceServerTask1;
        ServerTask preVideoEnhanceServerTask2 = videoEnhance.preVideoEnhanceServerTask2;
        VideoServerTask enhanceVideoServerTask = videoEnhance.enhanceVideoServerTask;

        ServerTask serverTask = project.projectToon.serverTask;

        if (preVideoEnhanceServerTask1 != null) {
            if (!TextUtils.isEmpty(preVideoEnhanceServerTask1.fileUrl)) {
                try {
                    encodedUrl = URLEncoder.encode(preVideoEnhanceServerTask1.fileUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }
            if (!TextUtils.isEmpty(preVideoEnhanceServerTask1.resultUrl)) {
                try {
                    encodedUrl = URLEncoder.encode(preVideoEnhanceServerTask1.resultUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }
        }



        if (preVideoEnhanceServerTask2 != null) {
            if (!TextUtils.isEmpty(preVideoEnhanceServerTask2.fileUrl)) {
                try {
                    encodedUrl = URLEncoder.encode(preVideoEnhanceServerTask2.fileUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }
            if (!TextUtils.isEmpty(preVideoEnhanceServerTask2.resultUrl)) {
                try {
                    encodedUrl = URLEncoder.encode(preVideoEnhanceServerTask2.resultUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }
        }



        if (enhanceVideoServerTask != null) {
            // Cancel a video task that is still running before deleting it.
            if (enhanceVideoServerTask.isStill()) {
                VideoTaskManager.Holder.instance.cancelTask(project);
                // After cancelling, the task's type is set to 10.
                enhanceVideoServerTask.type = 10;
            }
            if (!TextUtils.isEmpty(enhanceVideoServerTask.inputFileKey)) {
                try {
                    encodedUrl = URLEncoder.encode(enhanceVideoServerTask.inputFileKey, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }
            if (!TextUtils.isEmpty(enhanceVideoServerTask.outputFileKey)) {
                try {
                    encodedUrl = URLEncoder.encode(enhanceVideoServerTask.outputFileKey, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }
        }


        if (serverTask != null) {
            if (!TextUtils.isEmpty(serverTask.fileUrl)) {
                try {
                    encodedUrl = URLEncoder.encode(serverTask.fileUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }

            if (!TextUtils.isEmpty(serverTask.resultUrl)) {
                try {
                    encodedUrl = URLEncoder.encode(serverTask.resultUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedUrl = null;
                }

                if (!TextUtils.isEmpty(encodedUrl))
                    deleteUrls.add(encodedUrl);
            }
        }

        if (!deleteUrls.isEmpty()) {
            // Both callbacks only read the project id. Success and failure do not change local
            // state, so deletion carries on either way.
            InferenceClient.Holder.instance.clearServerTmp(deleteUrls, new InferenceClient.CommitCallback() {
                @Override
                public void onSuccess() {
                    long id = project.id;
                }

                @Override
                public void onFailure() {
                    long id = project.id;
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsumeFinish(ConsumeEvent event) {
        // Every EventBus handler here returns early once the activity is finishing or destroyed,
        // so no late event touches views that are being torn down.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ToastUtil.showToastWithDuration("Consume lifetime purchase, and fake consume subscribe!", Toast.LENGTH_SHORT);
        updateSettingIconLayout();

        refreshTimes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(IntBox event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        skipNextResumeTask = true;
        onViewClick(findViewById(R.id.bt_history));
        getHistoryProcessTipsDialog(event.value).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(ItemSelection event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ServerTask serverTask = event.item;
        if (serverTask == null) {
            return;
        }
        // Only a succeeded image task closes the tips dialog. The completion toast shows, and the
        // SharedPreferences finish flag is cleared, only while history is the current page. The
        // event is logged in either case.
        if (serverTask.isSucceeded()) {
            getHistoryProcessTipsDialog(1).dismiss();
            if (viewPager2.getCurrentItem() == 1) {
                SpUtil.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
                ToastUtil.showToast(getString(R.string.server_task_complete_tip));
            }
            Analytics.logEvent("图片增强_历史_超分任务完成提示", "2.1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(ItemCarrier event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        MediaItem videoTask = event.item;
        if (videoTask == null) {
            return;
        }
        // Does the same for video tasks. Completion comes from isCompleted, and nothing is logged.
        if (videoTask.isCompleted()) {
            getHistoryProcessTipsDialog(3).dismiss();
            if (viewPager2.getCurrentItem() == 1) {
                SpUtil.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
                ToastUtil.showToast(getString(R.string.server_task_complete_tip));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntTag event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int flag = event.value;
        // Value 5 on this event only checks connectivity. Offline, it shows the network toast and
        // logs the same event as checkAndDownloadModels.
        if (flag == 5) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil2.showNetworkToast();
                Analytics.logEvent("应用主页_FA模型下载窗口_下载_网络错误", "2.7");
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntValue event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int flag = event.value;
        // Value 5 means the face animation pack finished downloading: the progress dialog closes,
        // the templates reload through refreshServerState, and ModelIsDownloading is cleared so a
        // later resume does not reopen the progress dialog.
        if (flag == 5) {
            if (modelProgressDialog != null && modelProgressDialog.isShowing()) {
                modelProgressDialog.dismiss();
            }
            needModelDownload = true;

            refreshServerState();

            Analytics.logEvent("应用主页_FA模型下载窗口_下载完成", "2.7");
            SpUtil.putBoolean2("ModelIsDownloading", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntPair event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // second carries the flag and first the progress value. The first progress event for value
        // 5 records ModelIsDownloading once, so that if the screen is left and resumed with a
        // download request, the progress dialog reopens.
        int flag = event.second;
        if (flag == 5) {
            if (firstDownloadProgress) {
                SpUtil.putBoolean2("ModelIsDownloading", true);
                firstDownloadProgress = false;
            }
            if (modelProgressDialog != null) {
                modelProgressDialog.progressText.setText("" + CommonUtils.formatPercent(event.first));
            }
        }
    }

    /**
     * Turns system network changes into EventBus events: BooleanHolder(true) when a network
     * becomes available and BooleanHolder(false) when one is lost. The class is static and its
     * constructor argument is unused, so it holds no reference to the activity.
     * ConnectivityManager calls it off the main thread, and subscribers decide the thread they run
     * on.
     */
    public static class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
        public NetworkChangeCallback(MainServerListener mainServerListener) {
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            EventBus.getDefault().post(new BooleanHolder(true));

        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            EventBus.getDefault().post(new BooleanHolder(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Closes the image-task tips dialog. If the screen is visible, it also switches to the
        // history tab and returns.
        getHistoryProcessTipsDialog(1).dismiss();

        if (activityVisible) {
            onViewClick(findViewById(R.id.bt_history));
            return;
        }

        if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
            for (Project project : ProjectDataManager.getInstance().getProjects()) {
                if (project == null) {
                    continue;
                }
                if (project.enhanceServerTask != null) {
                    throw null;
                }
                if (project.projectVideoEnhance.enhanceVideoServerTask != null) {
                    throw null;
                }
            }
        }
    }

    /**
     * Asks for the camera permission and PermissionHelper.permissions[0] in one request. On grant
     * it runs TaskRunnable3 with the given flag through SwitchRunnable mode 4. On denial it runs
     * action 5. Fast repeat taps are dropped.
     */
    public void openCamera(boolean optionAfterSelection) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Runnable runnable = new TaskRunnable3(this, optionAfterSelection);
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester();
        }
        permissionHelper.requestPermissions(this, new SwitchRunnable(runnable, 4), new MainActivityActionRunnable(this, 5), Manifest.permission.CAMERA, PermissionHelper.permissions[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder messageValue) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Purchase messages are matched by exact text. "3 years vip" shows the banner in the
        // template dialog and hides its tips and lock directly. The other known texts call
        // updateVipState. Every known text refreshes credits. Any non-null text, matched or not,
        // updates ad visibility and then hides the ad layout.
        if (messageValue.text != null) {
            if (messageValue.text.equals("3 years vip")) {
                updateSettingIconLayout();
                if (chooseAnimDialog != null) {
                    chooseAnimDialog.binding.vipBanner.setVisibility(View.VISIBLE);
                    chooseAnimDialog.binding.vipTip.setVisibility(View.INVISIBLE);
                    chooseAnimDialog.binding.trialTip.setVisibility(View.INVISIBLE);
                    chooseAnimDialog.binding.lockIcon.setVisibility(View.INVISIBLE);
                }
                refreshTimes();
            } else if (messageValue.text.equals("monthly vip")) {
                if (chooseAnimDialog != null) {
                    chooseAnimDialog.updateVipState();
                }
                refreshTimes();
            } else if (messageValue.text.equals("buy 10 credits")) {
                if (chooseAnimDialog != null) {
                    chooseAnimDialog.updateVipState();
                }
                refreshTimes();
            } else if (messageValue.text.equals("weekly vip")) {
                if (chooseAnimDialog != null) {
                    chooseAnimDialog.updateVipState();
                }
                refreshTimes();
            }
            else if (messageValue.text.equals("yearly vip")) {
                if (chooseAnimDialog != null) {
                    chooseAnimDialog.updateVipState();
                }
                refreshTimes();
            }
            updateAdVisibility();
            hideAdLayout();
        }

    }

    /**
     * Called right after updateAdVisibility, so the ad layout always ends up hidden.
     */
    public final void hideAdLayout(){
        binding.adLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the credits label. For non-VIP users it is the credits string plus " : " and the sum
     * of three stored counters. For example, eh_times 3, purchased_credit 10 and ad_times 2 give "
     * : 15" with the query icon shown. VIP users get " : ∞" and no query icon. It also sets the
     * pro-times button's start margin to 5 dp.
     */
    public final void refreshTimes() {
        Log.e("MainActivity", "refreshTimes: " + VipManager.isVipNow());
        String tip = getString(R.string.credits);
        Objects.requireNonNull(CreditManager.getInstance());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btProTimes.getLayoutParams();
        Objects.requireNonNull(CreditManager.getInstance());
        btAddTimes.setVisibility(View.VISIBLE);
        layoutParams.setMarginStart(AppUtils.dpToPx(5.0f));

        if (!VipManager.isVipNow()) {
            int credit = SpUtil.getInt2("eh_times", 0);
            credit += SpUtil.getInt2("purchased_credit", 0);
            credit += SpUtil.getInt2("ad_times", 0);
            tip += " : " + credit;

            ivIconQuery.setVisibility(View.VISIBLE);
        } else {
            tip += " : ∞";
            ivIconQuery.setVisibility(View.GONE);
        }

        tvFreeTimes.setText(tip);
        // The start margin was changed on the existing layout params object, so a layout pass is
        // requested for it to take effect.
        getWindow().getDecorView().requestLayout();
    }

    public void openPurchaseActivity(int mainactivityType) {
        // Taps less than 1000 ms apart are dropped. For example, taps at 5000 ms and 5600 ms open
        // one screen, and the second tap does not reset the timer. PromotionPurchaseActivity
        // replaces PurchaseBActivity while a promotion is active.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;
        Analytics.logEvent("内购按钮_B版_点击", "2.4");
        Intent intent = new Intent(MainActivity.this, PurchaseBActivity.class);
        if(PromotionManager.getInstance().isActive()){
            intent = new Intent(MainActivity.this, PromotionPurchaseActivity.class);
        }
        intent.putExtra("isFrom", "MainActivity");
        intent.putExtra("MainactivityType", mainactivityType);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
    }

    /**
     * One option dialog is shared by all callers. Each call overwrites its mode, so the latest
     * caller's mode applies when it shows.
     */
    public MainOptionDialog getMainOptionDialog(int mode) {
        if (mainOptionDialog == null) {
            mainOptionDialog = new MainOptionDialog(this, new ActivityCallback2(this, 2));
        }
        mainOptionDialog.mode = mode;
        return mainOptionDialog;
    }

    public MainOptionDialog mainOptionDialog;

    /**
     * type is used only when the dialog is first created. Later calls return the same instance
     * whatever type they pass.
     */
    public final HistoryProcessTipsDialog getHistoryProcessTipsDialog(int type) {
        if (historyProcessTipsDialog == null) {
            historyProcessTipsDialog = new HistoryProcessTipsDialog(this, type);
        }
        return historyProcessTipsDialog;
    }


    @Override
    public void onBaseInit() {
        // Selects the history tab, switches its group to type 7 (refreshing the tabs only if the
        // type changed), and shows the inner pager's first page.
        if (viewPager2.getCurrentItem() != 1) {
            viewPager2.setCurrentItem(1);
            menuTexts.get(0).setSelected(false);
            menuTexts.get(1).setSelected(true);
        }
        if (historyController.selectedType != 7) {
            historyController.selectedType = 7;
            historyController.refreshTabSelection();
        }
        historyController.binding.viewPager.setCurrentItem(0);

    }

    @Override
    public void postShareAction() {
        // Queues action 10 on the handler with no delay, so it runs after the current main-thread
        // work finishes.
        HandlerUtil.runDelayed(new MainActivityActionRunnable(this, 10), 0L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeSwitchConfigUpdate(NoticeSwitchEvent event) {
        // Updates are shown only while resumed, and not while another update is pending, so the
        // dialog does not stack up.
        if (isFinishing() || isDestroyed() || !resumed) {
            return;
        }
        if (!NoticeSwitchManager.getInstance().pendingUpdate) {
            NoticeSwitchManager.getInstance().showUpdate(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnhanceVideoOpenEvent(EnhanceVideoOpenEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Log.e("MainActivity", "onEnhanceVideoOpenEvent: " + BaseApplication.enhanceVideoEnabled );
        // When video enhancement is switched on at runtime, the pro-times button appears, and the
        // video module starts if homeView has already created its layout.
        if(BaseApplication.enhanceVideoEnabled){
            btProTimes.setVisibility(View.VISIBLE);
            if (BaseApplication.enhanceVideoEnabled && homeView.rlEnhanceVideoModule != null) {
                homeView.initEnhanceVideo();
            }
        }
    }

    /**
     * The first call flips proCardTimesShown and asks ProCardManager for a fresh count, and the
     * label updates in the callback. Every later call sets the label at once from the locally
     * loaded count. With no tvProCardTimes bound, nothing happens.
     */
    public final void refreshProCardTimes() {
        if (tvProCardTimes != null) {
            String tip = getString(R.string.main_activity_pro_cards);
            if (proCardTimesShown) {
                proCardTimesShown = false;
            } else {
                tvProCardTimes.setText(tip + ProCardManager.getInstance().loadProCardTimes());
                return;
            }
            ProCardManager.getInstance().refreshProCardTimes(new ProCardManager.RefreshListener() {
                @Override
                public void onRefreshed() {
                    // The refresh can finish after the activity has ended, so the label is only
                    // touched while it is alive.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    tvProCardTimes.setText(tip + ProCardManager.getInstance().loadProCardTimes());
                }

                @Override
                public void onError() {
                    ErrorLogger.logError(this);
                }
            });
        }
    }

    /**
     * The download prompt is created once with button callback mode 3. It is logged only when it
     * actually opens, not when it is already showing.
     */
    public final void showModelDownloadDialog() {
        if (modelDownloadDialog == null) {
            modelDownloadDialog = new ModelDownloadDialog(this);
            modelDownloadDialog.buttonListener = new ActivityCallback2(this, 3);
        }
        if (!modelDownloadDialog.isShowing()) {
            modelDownloadDialog.show();
            Analytics.logEvent("应用主页_FA模型下载窗口", "2.7");
        }
    }

    /**
     * Loads the face animation list with callback mode 0. onResume uses mode 1 for the same load.
     */
    public final void refreshServerState() {
        FaceAnimManager.loadFaceAnims(new ActivityCallback2(this, 0));
    }


    /**
     * Shows the notification mask and aligns its flag with the setting icon, using the same 40 dp
     * or 80 dp end margin as updateSettingIconLayout.
     */
    public final void showNotificationTip() {
        notificationTipMask.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSettingFlag.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        if (VipManager.isLifetimeVip()) {
            layoutParams.setMarginEnd(AppUtils.dpToPx(40.0f));
        } else {
            layoutParams.setMarginEnd(AppUtils.dpToPx(80.0f));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it, EventBus would keep this activity
        // alive and keep calling its handlers.
        EventBus.getDefault().unregister(this);
        if (networkChangeCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkChangeCallback);
            }
            networkChangeCallback = null;
        }

        // Stop the polling timers of the server task managers.
        EnhanceTaskManager enhanceTaskManager = EnhanceTaskManager.Holder.instance;
        // Each manager's Timer and TimerTask are cancelled and set to null. A cancelled
        // java.util.Timer cannot schedule again, so the next run needs a new one. The video task
        // manager is also marked stopped.
        if (enhanceTaskManager.timer != null) {
            enhanceTaskManager.timer.cancel();
            if (enhanceTaskManager.timerTask != null) {
                enhanceTaskManager.timerTask.cancel();
            }
            enhanceTaskManager.timer = null;
            enhanceTaskManager.timerTask = null;
        }
        VideoPreServerEngine videoPreServerEngine = VideoPreServerEngine.SingletonHolder.INSTANCE;
        if (videoPreServerEngine.timer != null) {
            videoPreServerEngine.timer.cancel();
            if (videoPreServerEngine.timerTask != null) {
                videoPreServerEngine.timerTask.cancel();
            }
            videoPreServerEngine.timer = null;
            videoPreServerEngine.timerTask = null;
        }
        VideoTaskManager videoTaskManager = VideoTaskManager.Holder.instance;
        if (videoTaskManager.timer != null) {
            videoTaskManager.timer.cancel();
            if (videoTaskManager.timerTask != null) {
                videoTaskManager.timerTask.cancel();
            }
            videoTaskManager.timer = null;
            videoTaskManager.timerTask = null;
            videoTaskManager.stopped = true;
        }

        ChooseAnimDialog chooseAnimDialog = MainActivity.this.chooseAnimDialog;
        if (chooseAnimDialog != null) {
            if (chooseAnimDialog.binding != null) {
                // The template video's callback is cleared and both home players are released, so
                // no player keeps calling into this activity.
                chooseAnimDialog.binding.videoView.setCallback(null);
            }
        }
        if (homeView.enhanceVideoView != null) {
            homeView.enhanceVideoView.releasePlayer(null);
        }
        if (homeView.videoView3 != null) {
            homeView.videoView3.releasePlayer(null);
        }
    }
}
