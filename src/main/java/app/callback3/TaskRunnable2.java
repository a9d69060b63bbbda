/*
 * Bundles many small deferred UI actions into one Runnable. Each constructor stores its argument
 * as target and fixes kind from the argument's type; run() switches on kind and casts target back
 * to that type. The actions mostly hide loading views, resize layouts from measured sizes, refresh
 * purchase state or finish activities with a result. Many branches first check isFinishing and
 * isDestroyed and do nothing for a dead activity, so a runnable that runs after its screen has
 * closed leaves its views alone.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.util.Consumer;

import app.album.listener.BitmapListener;
import app.album.listener.ShareDialogListener;
import app.billing.Analytics;
import app.dialog4.CancelableConfirmDialog;
import app.enhance.EnhanceManager;
import app.export.CastGuard;
import app.panel.IntellFilterPanel;
import app.panel.FaceAnimExportPanel;
import app.panel.FaceAnimExportController;
import app.support.RenderManager;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.LanguageActivity;
import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.activity.ReportResultActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.activity.album.FilterPanelListener;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppState;
import app.display.DensityUtil;
import com.velnoza.enhancefox.util.ScreenUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.wechatpay.WxDataManager;

public final class TaskRunnable2 implements Runnable {
    /**
     * Picks the branch in run(). Only the constructors set it, so it always matches the real type
     * of target. Kind 29 has no case label of its own and runs the default branch.
     */
    public final int kind;

    /**
     * Stored as Object so one field serves every constructor; run() casts it back according to
     * kind.
     */
    public final Object target;

    /**
     * The constructors differ only in parameter type, so the static type of the argument decides
     * which kind is stored.
     */
    public TaskRunnable2(SelfieActivity.ResultCallback.CloseAction target) {
        this.kind = 13;
        this.target = target;
    }

    public TaskRunnable2(SelfieStartTask target) {
        this.kind = 14;
        this.target = target;
    }

    public TaskRunnable2(SplashPurchaseActivity target) {
        this.kind = 15;
        this.target = target;
    }

    public TaskRunnable2(ThreeInfoWebViewClient target) {
        this.kind = 16;
        this.target = target;
    }

    public TaskRunnable2(AlbumADEditActivity.SaveCallback target) {
        this.kind = 18;
        this.target = target;
    }

    public TaskRunnable2(FilterPanelListener target) {
        this.kind = 19;
        this.target = target;
    }

    public TaskRunnable2(AlbumSLEditActivity.ExitCallback target) {
        this.kind = 23;
        this.target = target;
    }

    public TaskRunnable2(BitmapListener target) {
        this.kind = 21;
        this.target = target;
    }

    public TaskRunnable2(LanguageActivity.LoadCallback target) {
        this.kind = 0;
        this.target = target;
    }

    public TaskRunnable2(PersonalInfoWebViewClient target) {
        this.kind = 1;
        this.target = target;
    }

    public TaskRunnable2(AlbumSLEditActivity.SaveCallback target) {
        this.kind = 24;
        this.target = target;
    }

    public TaskRunnable2(BaseShareActivity target) {
        this.kind = 25;
        this.target = target;
    }

    public TaskRunnable2(PrivacyWebViewClient target) {
        this.kind = 2;
        this.target = target;
    }

    /**
     * May be null; kind 26 checks for that before calling accept.
     */
    public TaskRunnable2(Consumer target) {
        this.kind = 26;
        this.target = target;
    }

    public TaskRunnable2(PromotionPurchaseActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public TaskRunnable2(PurchaseProActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public TaskRunnable2(FrameRateActivity.ConvertCallback target) {
        this.kind = 27;
        this.target = target;
    }

    public TaskRunnable2(RetouchRestoreTask target) {
        this.kind = 8;
        this.target = target;
    }

    public TaskRunnable2(PurchaseProCallback target) {
        this.kind = 5;
        this.target = target;
    }

    public TaskRunnable2(RetouchTouchCallback target) {
        this.kind = 9;
        this.target = target;
    }

    public TaskRunnable2(ReportResultCallback target) {
        this.kind = 6;
        this.target = target;
    }

    public TaskRunnable2(CleanserGradeListener target) {
        this.kind = 10;
        this.target = target;
    }

    public TaskRunnable2(RetouchOffsetSeekBarListener target) {
        this.kind = 11;
        this.target = target;
    }

    public TaskRunnable2(FaceAnimExportPanel target) {
        this.kind = 28;
        this.target = target;
    }

    public TaskRunnable2(FaceAnimExportController target) {
        this.kind = 29;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LanguageActivity.LoadCallback loadCallback = (LanguageActivity.LoadCallback) this.target;
                // Acts only once AppState.ready is true and the activity is not finishing;
                // otherwise the loading view keeps its current state.
                if (AppState.ready && !loadCallback.activity.isFinishing()) {
                    loadCallback.activity.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            // Both loading views are null-checked separately, so either may be absent.
            case 1:
                PersonalInfoWebViewClient personalInfoWebViewClient = (PersonalInfoWebViewClient) this.target;
                // A finishing or destroyed activity is left untouched.
                if (!personalInfoWebViewClient.activity.isFinishing() && !personalInfoWebViewClient.activity.isDestroyed()) {
                    ImageView imageView = personalInfoWebViewClient.activity.loadingView;
                    if (imageView != null) {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                    RelativeLayout relativeLayout = personalInfoWebViewClient.activity.loadingGroup;
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                }
                return;
            // Same steps as kind 1, applied to the activity held by a PrivacyWebViewClient.
            case 2:
                PrivacyWebViewClient privacyWebViewClient = (PrivacyWebViewClient) this.target;
                if (!privacyWebViewClient.activity.isFinishing() && !privacyWebViewClient.activity.isDestroyed()) {
                    ImageView imageView2 = privacyWebViewClient.activity.loadingView;
                    if (imageView2 != null) {
                        imageView2.setVisibility(View.INVISIBLE);
                    }
                    RelativeLayout relativeLayout2 = privacyWebViewClient.activity.loadingGroup;
                    if (relativeLayout2 != null) {
                        relativeLayout2.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                PromotionPurchaseActivity promotionPurchaseActivity = (PromotionPurchaseActivity) this.target;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) promotionPurchaseActivity.binding.bannerView.getLayoutParams();
                // Keeps the banner at a 414:300 width-to-height ratio based on its measured width;
                // a width of 828 gives 828 / 414 * 300 = 600. This relies on a measured width,
                // which stays 0 until the view has been measured.
                layoutParams.height = (int) (((promotionPurchaseActivity.binding.bannerView.getMeasuredWidth() * 1.0f) / 414.0f) * 300.0f);
                promotionPurchaseActivity.binding.bannerView.setLayoutParams(layoutParams);
                return;
            case 4:
                PurchaseProActivity purchaseProActivity = (PurchaseProActivity) this.target;
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) purchaseProActivity.binding.bannerView.getLayoutParams();
                // Uses the same 414:300 ratio, but from BaseApplication.screenWidth, and adds 1
                // before the int cast truncates: 1080 gives 782.6 + 1 = 783.6, stored as 783.
                layoutParams2.height = (int) ((((BaseApplication.screenWidth * 1.0f) / 414.0f) * 300.0f) + 1.0f);
                purchaseProActivity.binding.bannerView.setLayoutParams(layoutParams2);
                return;
            case 5:
                PurchaseProCallback purchaseProCallback = (PurchaseProCallback) this.target;
                // TextUtils.isEmpty is true for null or empty, so a missing union id shows the
                // login layout and hides the user info; any other id does the reverse.
                if (TextUtils.isEmpty(WxDataManager.getInstance().getUserWeixinUnionId())) {
                    purchaseProCallback.activity.binding.userInfoLayout.setVisibility(View.GONE);
                    purchaseProCallback.activity.binding.loginLayout.setVisibility(View.VISIBLE);
                } else {
                    purchaseProCallback.activity.binding.userInfoLayout.setVisibility(View.VISIBLE);
                    purchaseProCallback.activity.binding.loginLayout.setVisibility(View.GONE);
                }
                // Reloads the PRO_CARD_TIMES count, with 0 passed as the default, before
                // refreshPurchaseViews runs.
                purchaseProCallback.activity.proCardTimes = SpUtil.getInt2("PRO_CARD_TIMES", 0);
                purchaseProCallback.activity.refreshPurchaseViews();
                return;
            case 6:
                ReportResultCallback reportResultCallback = (ReportResultCallback) this.target;
                ReportResultActivity reportResultActivity = reportResultCallback.activity;
                // The mask loses its background and is hidden before the result layout is shown.
                reportResultActivity.binding.loadingMask.setBackgroundColor(Color.TRANSPARENT);
                reportResultActivity.binding.loadingMask.setVisibility(View.GONE);
                reportResultCallback.activity.binding.resultLayout.setVisibility(View.VISIBLE);
                return;
            case 8:
                RetouchRestoreTask retouchRestoreTask = (RetouchRestoreTask) this.target;
                // Hides the top loading view only while the activity is live.
                if (!retouchRestoreTask.activity.isFinishing() && !retouchRestoreTask.activity.isDestroyed()) {
                    retouchRestoreTask.activity.topLoading.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 9:
                RetouchTouchCallback retouchTouchCallback = (RetouchTouchCallback) this.target;
                // isRenderDone is false for the whole texture update and turns true only after
                // updateTexture.
                retouchTouchCallback.activity.isRenderDone = false;
                RetouchActivity retouchActivity = retouchTouchCallback.activity;
                // Computes the straight-line distance from touchStartPoint to touchPoint and
                // compares it with 10 dp in pixels; a move of 6 by 8 px is 10 px, which is under
                // the limit if dp2px(10) returns 30. Such a touch, with touchMoved still false,
                // sets reserveTexture back to primaryTexture.
                double pow = Math.pow(retouchActivity.touchStartPoint.x - retouchActivity.touchPoint.x, 2.0);
                RetouchActivity retouchActivity2 = retouchTouchCallback.activity;
                // A touch that barely moved counts as a tap
                if (Math.pow(Math.pow(retouchActivity2.touchStartPoint.y - retouchActivity2.touchPoint.y, 2.0) + pow, 0.5) < DensityUtil.dp2px(10.0F)
                        && !retouchTouchCallback.activity.touchMoved) {
                    RenderManager renderManager = RenderManager.shared;
                    renderManager.reserveTexture = renderManager.primaryTexture;
                }
                RetouchActivity retouchActivity3 = retouchTouchCallback.activity;
                // touchMoved and the cleanser program are reset on every run, whether or not the
                // touch moved.
                retouchActivity3.touchMoved = false;
                retouchActivity3.cleanserProgram.reset();
                RetouchActivity retouchActivity4 = retouchTouchCallback.activity;
                retouchActivity4.surfaceView.updateTexture(retouchActivity4.surfaceTexture);
                retouchTouchCallback.activity.isRenderDone = true;
                return;
            case 10:
                CleanserGradeListener cleanserGradeListener = (CleanserGradeListener) this.target;
                // Hides the size indicator only while the activity is live.
                if (!cleanserGradeListener.activity.isFinishing() && !cleanserGradeListener.activity.isDestroyed()) {
                    cleanserGradeListener.activity.ivCleanserSize.setVisibility(View.GONE);
                    return;
                }
                return;
            // Only asks the surface view to render again; no state changes here.
            case 11:
                ((RetouchOffsetSeekBarListener) this.target).activity.surfaceView.requestRender();
                return;
            // Finishes the activity reached through the close action's callback, with no liveness
            // check.
            case 13:
                ((SelfieActivity.ResultCallback.CloseAction) this.target).callback.activity.finish();
                return;
            case 14:
                SelfieStartTask selfieStartTask = (SelfieStartTask) this.target;
                // Logs the start event and begins preprocessing through the EnhanceManager
                // singleton, but only while the activity is live.
                if (!selfieStartTask.activity.isFinishing() && !selfieStartTask.activity.isDestroyed()) {
                    Analytics.logEvent("人脸增强__开始", "2.4");
                    EnhanceManager.getInstance().startPreprocess();
                }
                return;
            case 15:
                SplashPurchaseActivity splashPurchaseActivity = (SplashPurchaseActivity) this.target;
                // Only screen type 0 gets the 54 dp bottom bar height; other types keep the
                // layout's own value.
                if (ScreenUtil.screenType == 0) {
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) splashPurchaseActivity.binding.bottomLayout.getLayoutParams();
                    layoutParams3.height = DensityUtil.dp2px(54.0F);
                    splashPurchaseActivity.binding.bottomLayout.setLayoutParams(layoutParams3);
                }
                return;
            // Same steps as kinds 1 and 2, applied to the activity held by a
            // ThreeInfoWebViewClient.
            case 16:
                ThreeInfoWebViewClient threeInfoWebViewClient = (ThreeInfoWebViewClient) this.target;
                if (!threeInfoWebViewClient.activity.isFinishing() && !threeInfoWebViewClient.activity.isDestroyed()) {
                    ImageView imageView3 = threeInfoWebViewClient.activity.loadingView;
                    if (imageView3 != null) {
                        imageView3.setVisibility(View.INVISIBLE);
                    }
                    RelativeLayout relativeLayout3 = threeInfoWebViewClient.activity.loadingGroup;
                    if (relativeLayout3 != null) {
                        relativeLayout3.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                }
                return;
            case 17:
                CastGuard.ensureNull(this.target);
                throw new NullPointerException();
            case 18:
                // Hides the optimise controller, then calls updateControlsVisibility, then hides
                // the top loading view, with no liveness check.
                AlbumADEditActivity.SaveCallback saveCallback = (AlbumADEditActivity.SaveCallback) this.target;
                saveCallback.activity.getOptimiseController().hide();
                AlbumADEditActivity.updateControlsVisibility(saveCallback.activity);
                saveCallback.activity.topLoading.setVisibility(View.INVISIBLE);
                return;
            case 19:
                FilterPanelListener filterPanelListener = (FilterPanelListener) this.target;
                AlbumADEditActivity albumADEditActivity = filterPanelListener.activity;
                // The panel is built on first use, with a new FilterPanelListener on the same
                // activity, so hide() never meets a null panel.
                if (albumADEditActivity.filterPanel == null) {
                    albumADEditActivity.filterPanel = new IntellFilterPanel(albumADEditActivity, albumADEditActivity.rlMain, new FilterPanelListener(albumADEditActivity));
                }
                albumADEditActivity.filterPanel.hide();
                AlbumADEditActivity.updateControlsVisibility(filterPanelListener.activity);
                filterPanelListener.activity.topLoading.setVisibility(View.INVISIBLE);
                return;
            case 21:
                BitmapListener bitmapListener = (BitmapListener) this.target;
                // Stops at once for a dead activity, before touching any view.
                if (bitmapListener.activity.isFinishing() || bitmapListener.activity.isDestroyed()) {
                    return;
                }
                bitmapListener.activity.topLoading.setVisibility(View.INVISIBLE);
                // The loading view is hidden in every case, but the gallery opens only when
                // canOpenGallery allows it. The intent carries the history flag, the project's
                // save type and face count, the select mode and a fixed projectType of 4.
                if (bitmapListener.activity.canOpenGallery()) {
                    Intent intent = new Intent(bitmapListener.activity, AlbumGalleryActivity.class);
                    intent.putExtra("isFromHistory", bitmapListener.activity.isFromHistory);
                    intent.putExtra("saveMimeType", bitmapListener.activity.project.saveMimeType);
                    intent.putExtra("userSelectMode", bitmapListener.activity.userSelectMode);
                    intent.putExtra("projectType", 4);
                    intent.putExtra("faceCount", bitmapListener.activity.project.faceCount);
                    bitmapListener.activity.startActivity(intent);
                    return;
                }
                return;
            case 23:
                AlbumSLEditActivity.ExitCallback exitCallback = (AlbumSLEditActivity.ExitCallback) this.target;
                // Returns RESULT_OK but marks hasResult false, so the caller gets no result data.
                Intent intent2 = new Intent();
                intent2.putExtra("hasResult", false);
                exitCallback.activity.setResult(Activity.RESULT_OK, intent2);
                // setResult runs before finish so the result is set by the time the activity
                // finishes.
                exitCallback.activity.finish();
                return;
            case 24:
                AlbumSLEditActivity.SaveCallback slSaveCallback = (AlbumSLEditActivity.SaveCallback) this.target;
                if (!slSaveCallback.activity.isFinishing() && !slSaveCallback.activity.isDestroyed()) {
                    // Dismisses the loading dialog before finishing and returns RESULT_OK with an
                    // intent that carries no extras.
                    slSaveCallback.activity.getLoadingDialog().dismiss();
                    Intent intent3 = new Intent();
                    slSaveCallback.activity.setResult(Activity.RESULT_OK, intent3);
                    slSaveCallback.activity.finish();
                }
                return;
            case 25:
                BaseShareActivity baseShareActivity = (BaseShareActivity) this.target;
                if (!baseShareActivity.isFinishing() && !baseShareActivity.isDestroyed()) {
                    baseShareActivity.getLoadingDialog().dismiss();
                    // The failure dialog is created once and then reused, so later failures show
                    // the same instance again after the loading dialog is dismissed.
                    if (baseShareActivity.uploadFailDialog == null) {
                        baseShareActivity.uploadFailDialog = new CancelableConfirmDialog(baseShareActivity, R.string.upload_fail_tips, R.string.retry, R.string.cancel,
                                new ShareDialogListener(baseShareActivity));
                    }
                    baseShareActivity.uploadFailDialog.show();
                }
                return;
            case 26:
                Consumer consumer = (Consumer) this.target;
                // A null consumer is skipped; otherwise it receives null as its value.
                if (consumer != null) {
                    consumer.accept(null);
                }
                return;
            // Hides the overlay layout of the activity held by the convert callback.
            case 27:
                ((FrameRateActivity.ConvertCallback) this.target).activity.binding.overlayLayout.setVisibility(View.INVISIBLE);
                return;
            case 28:
                FaceAnimExportPanel menuPanel = (FaceAnimExportPanel) this.target;
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) menuPanel.imageBinding.progressFill.getLayoutParams();
                // Stretches the progress fill to the export image's current width; before layout
                // getWidth returns 0, which would give the fill zero width.
                layoutParams4.width = menuPanel.imageBinding.exportImage.getWidth();
                menuPanel.imageBinding.progressFill.setLayoutParams(layoutParams4);
                return;
            // Handles kind 29 and any other value with the same width copy as kind 28, through the
            // controller's imagePanelBinding.
            default:
                FaceAnimExportController optionPanel = (FaceAnimExportController) this.target;
                RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) optionPanel.imagePanelBinding.progressFill.getLayoutParams();
                layoutParams5.width = optionPanel.imagePanelBinding.exportImage.getWidth();
                optionPanel.imagePanelBinding.progressFill.setLayoutParams(layoutParams5);
                return;
        }
    }
}
