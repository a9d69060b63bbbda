/*
 * Tracks the app's VIP purchases made through the WeChat payment callbacks and keeps the
 * entitlement state in the "SP_HAS_PURCHASED" SharedPreferences file. The static billingListener
 * receives purchase-query, purchase, login and goods-detail results. On a successful purchase it
 * sets that product's flag, sends analytics events chosen from PurchaseReporter.currentPage, and
 * posts events on the default EventBus. A purchase query rebuilds the product flags and the
 * overall VIP state through handlePurchaseList. The static readers (isVipActive, getVipEndTime,
 * isPurchased, getPrice, getPlanName) only read what these callbacks last stored, so their answers
 * change only after a callback has written.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.enhancefox.util.RegionUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TimeUtil;
import com.velnoza.wechatpay.WXPayGoodsBrief;
import com.velnoza.wechatpay.WechatEvent;
import com.velnoza.wechatpay.WxPostMan;
import com.velnoza.wechatpay.WxVipItem;

import app.identity.EventTracker;
import app.identity.Logger;
import app.init.LogUtil;
import app.callback3.LogAppender;
import app.model2.ProductPurchasedEvent;
import app.model2.StringHolder;
import app.task3.PurchaseReporter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipManager {
    /**
     * Read only when a monthly or half-year purchase succeeds while currentPage is "MainActivity".
     * A value of 1 or 2 adds one template-choice event. The default -1, or any other value, adds
     * none. Nothing in this class assigns it.
     */
    public static int templateType = -1;
    /**
     * Holds no state of its own. Every callback writes to preferences, SpUtil, analytics or the
     * default EventBus, so all of its effects are visible through the static methods below.
     */
    public static final WxPostMan.WXBillingListener billingListener = new WxPostMan.WXBillingListener() {

        @Override
        public void onQueryPurchaseFinished(List<WxVipItem> payList) {
            // The list replaces the stored product flags and VIP state; it is not merged with them
            // (see handlePurchaseList).
            handlePurchaseList(payList);
        }

        @Override
        public void onPurchaseCancel() {
            //unUsed
        }

        @Override
        public void onPurchaseFail(String purchase) {
            // The argument is passed on as the product code with success set to false. A code that
            // reportPurchase has no price for produces no event at all.
            reportPurchase(purchase, false);
        }

        @Override
        public void onPurchaseSuccess(String itemCode) {
            // itemCode must be non-null, since equals is called on it. Each product block is a
            // separate if, and the codes differ, so at most one block runs. The two posts at the
            // end of the method run for every code, including codes no block knows.
            if (itemCode.equals("enhancefox_vip_month_36f49da03299b520")){
                // The flag is written first. SharedPreferences apply() updates the in-memory
                // values at once, so isPurchased already returns true for this code when the
                // ProductPurchasedEvent is posted at the end of the method.
                setPurchased("enhancefox_vip_month_36f49da03299b520",true);
                // The event name embeds one of two region labels, picked by
                // RegionUtils.isSupportedRegion().
                Analytics.trackEvent("内购ABC实验_" + (RegionUtils.isSupportedRegion() ? "发达地区" : "其他地区") + "_C版_普通_月订阅购买", "5.6.0");
                Analytics.trackEvent("月订阅_总购买成功", "1.3");
                // This trial log line is appended only when the SIM is ready and the region is not
                // restricted.
                if(RegionUtils.isSimReady() && !RegionUtils.isRestrictedRegion()){
                    LogUtil.appendLog(new StringBuilder("增强超分试用_内购_月订阅_"), "3.8");
                }
                // Only groups 1 and 2 send an event; any other abTestGroup value sends nothing
                // here.
                if (BaseApplication.abTestGroup == 1){
                    Analytics.trackEvent("周订阅AB测_A版_月订阅购买成功", "3.9");
                }else if (BaseApplication.abTestGroup ==2){
                    Analytics.trackEvent("周订阅AB测_B版_月订阅购买成功", "3.9");
                }
                Analytics.trackEvent("主页_C版_购买月订阅成功", "2.8");
                Analytics.trackEvent("内购按钮_B版_购买月订阅成功", "2.4");
                // In the monthly block most page checks are independent ifs. currentPage holds a
                // single value, so only one of them can match. currentPage must be non-null,
                // because equals is called on it.
                if (PurchaseReporter.currentPage.equals("MainActivity")) {
                    Analytics.trackEvent("首页_PRO_购买月订阅成功", "1.3");
                    if (templateType == 1) {
                        Analytics.trackEvent("FA模板选择_内购_月订阅","2.7");
                    } else if (templateType == 2) {
                        Analytics.trackEvent("FA模板选择_选择模板_内购_月订阅","2.7");
                    }
                }
                if (PurchaseReporter.currentPage.equals("EnhanceEditActivity")) {
                    Analytics.trackEvent("增强页_PRO_购买月订阅成功", "1.3");
                }
                if (PurchaseReporter.currentPage.equals("ProcessingInterruptedDialog")) {
                    Analytics.trackEvent("图片增强_退出处理广告_移除_购买月订阅成功", "1.3");
                }
                if (PurchaseReporter.currentPage.equals("NoCreditAskToBuyDialog")) {
                    Analytics.trackEvent("图片增强_增加次数广告_无限_购买月订阅成功", "1.3");
                }
                if (PurchaseReporter.currentPage.equals("AddingChanceInterruptedDialog")) {
                    Analytics.trackEvent("图片增强_退出次数广告_移除_购买月订阅成功", "1.3");
                }
                if (PurchaseReporter.currentPage.equals("CreditTips")) {
                    Analytics.trackEvent("首页_加号_内购_购买月订阅成功", "1.3");
                }
                if (PurchaseReporter.currentPage.equals("ColorizeEditActivity")) {
                    Analytics.trackEvent("黑白上色页_PRO_购买月订阅成功", "1.7");
                }
                if (PurchaseReporter.currentPage.equals("ColorizeNoCreditAskToBuyDialog")) {
                    Analytics.trackEvent("黑白上色_增加次数弹窗_进入_购买月订阅成功", "1.7");
                }
                if (PurchaseReporter.currentPage.equals("ColorizeProcessingInterruptedDialog")) {
                    Analytics.trackEvent("黑白上色_退出处理广告_移除_购买月订阅成功", "1.7");
                }
                // Every monthly success sends exactly one of these two events: the splash one when
                // the page is "SplashActivity", the general one for every other page.
                if (PurchaseReporter.currentPage.equals("SplashActivity")) {
                    Analytics.trackEvent("闪屏内购页_成功购买月订阅", "1.7");
                } else {
                    Analytics.trackEvent("普通内购页_B版_月订阅购买成功", "3.6");
                }
                if (PurchaseReporter.currentPage.equals("SettingActivity")) {
                    Analytics.trackEvent("内购页_设置页_PRO_购买月订阅成功", "1.9");
                }
                if (PurchaseReporter.currentPage.equals("BlurActivity")) {
                    Analytics.trackEvent("编辑页_背景虚化_人像_保存_购买月订阅成功", "2.0");
                }
                if (PurchaseReporter.currentPage.equals("BlurHistorySave")) {
                    Analytics.trackEvent("历史页_背景虚化_更多_保存_购买月订阅成功","2.0");
                }
                if (PurchaseReporter.currentPage.equals("BlurHistoryShare")) {
                    Analytics.trackEvent("历史页_背景虚化_更多_分享_购买月订阅成功","2.0");
                }
                if (PurchaseReporter.currentPage.equals("RetouchActivity")) {
                    Analytics.trackEvent("编辑页_杂物擦除_保存_内购_购买月订阅成功", "2.0");
                }
                if (PurchaseReporter.currentPage.equals("RetouchHistorySave")) {
                    Analytics.trackEvent("历史页_杂物擦除_更多_保存_购买月订阅成功", "2.0");
                }
                if (PurchaseReporter.currentPage.equals("RetouchHistoryShare")) {
                    Analytics.trackEvent("历史页_杂物擦除_更多_分享_购买月订阅成功", "2.0");
                }
                if (PurchaseReporter.currentPage.equals("GLAutoBeautyActivity")) {
                    Analytics.trackEvent("内购页_人脸增强页_PRO_购买月订阅成功", "2.1");
                }
                if (PurchaseReporter.currentPage.equals("SelfieNoCreditAskToBuyDialog")) {
                    Analytics.trackEvent("内购页_人脸增强_增加次数弹窗_进入_购买月订阅成功", "2.1");
                }
                if (PurchaseReporter.currentPage.equals("SelfieAddingChanceInterruptedDialog")) {
                    Analytics.trackEvent("内购页_人脸增强_增加次数弹窗_进入_购买月订阅成功", "2.1");
                }
                if (PurchaseReporter.currentPage.equals("SelfieProcessingInterruptedDialog")) {
                    Analytics.trackEvent("内购页_人脸增强_退出处理广告_移除_购买月订阅成功", "2.1");
                }
                if (PurchaseReporter.currentPage.equals("FromServerEnhanceStartBtn")) {
                    Analytics.trackEvent("图片增强_超分_内购_进入_购买月订阅成功", "2.1");
                }
                if (PurchaseReporter.currentPage.equals("FromServerColorizeStartBtn")) {
                    Analytics.trackEvent("黑白上色_超分_内购_进入_购买月订阅成功", "2.6");
                }
                if (PurchaseReporter.currentPage.equals("FromAlbumServerEnhanceStartBtn")) {
                    Analytics.trackEvent("照片扫描_编辑页_照片修复_内购页_月订阅", "3.1");
                }
                if (PurchaseReporter.currentPage.equals("FromAlbumServerColorizeStartBtn")) {
                    Analytics.trackEvent("照片扫描_编辑页_黑白上色_内购页_月订阅", "3.1");
                }
                if (PurchaseReporter.currentPage.equals("upgradeDialog")) {
                    Analytics.trackEvent("照片扫描_立即升级弹窗_内购页_月订阅", "3.1");
                }
                //FA
                if (PurchaseReporter.currentPage.equals("FaceAnimActivityPro")) {
                    // Inside this block currentPage already equals "FaceAnimActivityPro". The
                    // nested check below therefore also passes, and the same event name is sent a
                    // second time with the tag "2.7".
                    Analytics.trackEvent("FA编辑页_内购_月订阅", "2.1");
                    if (PurchaseReporter.currentPage.equals("FaceAnimActivityPro")){
                        Analytics.trackEvent("FA编辑页_内购_月订阅", "2.7");
                    }
                    if (PurchaseReporter.currentPage.equals("FaceAnimWatchAdCountDownTipDialog")) {
                        Analytics.trackEvent("FA编辑页_任务弹窗_内购页_月订阅", "2.1");
                    }
                    if (PurchaseReporter.currentPage.equals("FaceAnimWatchAdCountDownTipDialog")){
                        Analytics.trackEvent("FA编辑页_任务弹窗_内购页_月订阅", "2.7");
                    }
                    if (PurchaseReporter.currentPage.equals("FaceAnimProcessingInterruptedDialog")){
                        Analytics.trackEvent("FA编辑页_退出处理广告_内购页_月订阅", "2.7");
                    }
                }

                if (PurchaseReporter.currentPage.equals("SelfieGallery")) {
                    Analytics.trackEvent("人像美颜_编辑页_预览_保存_内购页_月订阅", "2.8");
                }
                if (PurchaseReporter.currentPage.equals("SelfieSave")) {
                    Analytics.trackEvent("人像美颜_编辑页_保存_内购页_月订阅", "2.8");
                }
                if (PurchaseReporter.currentPage.equals("AlbumFaChooseActivity")) {
                    Analytics.trackEvent("照片扫描_编辑页_FA_内购页_月订阅", "3.3");
                }
                if (PurchaseReporter.currentPage.equals("OnceServerTrial")) {
                    Analytics.trackEvent("增强超分试用_其他地区_保存_内购页_月订阅", "3.8");
                }
                if (PurchaseReporter.currentPage.equals("ServerTrialSave2")) {
                    // The event name is built around the current RegionUtils.getRegionName()
                    // value, so different regions give different event names.
                    Analytics.trackEvent("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页_月订阅", "3.8");
                }
                if (PurchaseReporter.currentPage.equals("EnhanceWatchAdCountDownTipDialog")){
                    Analytics.trackEvent("图片增强_任务弹窗_移除广告_购买月订阅成功", "3.6");
                }
                if (PurchaseReporter.currentPage.equals("ColorizeWatchAdCountDownTipDialog")){
                    Analytics.trackEvent("黑白上色_任务弹窗_移除广告_购买月订阅成功", "3.6");
                }
                if (PurchaseReporter.currentPage.equals("DeScratchStartBtn")){
                    Analytics.trackEvent("划痕修复_编辑页_开始处理_月订阅购买成功", "3.8");
                }
                if (PurchaseReporter.currentPage.equals("DeScratchProBtn")){
                    Analytics.trackEvent("划痕修复_编辑页_pro_月订阅购买成功", "3.8");
                }
                if (PurchaseReporter.currentPage.equals("DeScratchTutorialBtn")){
                    Analytics.trackEvent("划痕修复_编辑页_开始处理_月订阅购买成功", "3.8");
                }
                if (PurchaseReporter.currentPage.equals("DeScratch")){
                    Analytics.trackEvent("划痕修复_图片增强入口_打开_内购页_月订阅购买成功", "3.8");
                }
                // The else-if chains here and below only group pages that are mutually exclusive
                // anyway. Each of them sends at most one event.
                if(PurchaseReporter.currentPage.equals("AlbumEnhance")){
                    Analytics.trackEvent("照片扫描_编辑页_照片修复_内购页_月订阅购买成功", "4.0");
                }else if(PurchaseReporter.currentPage.equals("AlbumColorize")){
                    Analytics.trackEvent("照片扫描_编辑页_黑白上色_内购页_月订阅购买成功", "4.0");
                }else if(PurchaseReporter.currentPage.equals("AlbumDeScratch")){
                    Analytics.trackEvent("照片扫描_编辑页_划痕修复_内购页_月订阅购买成功", "4.0");
                }
                if (PurchaseReporter.currentPage.equals("ToonStartBtn")){
                    Analytics.trackEvent("漫画滤镜_编辑页_开始处理_内购页_月订阅购买成功", "4.1");
                }else if (PurchaseReporter.currentPage.equals("ToonProBtn")){
                    Analytics.trackEvent("漫画滤镜_编辑页_pro_月订阅购买成功", "4.1");
                }
                if(PurchaseReporter.currentPage.equals("ServerFinishDialog")){
                    Analytics.trackEvent("超分试用内购引导弹窗_月订阅购买成功", "4.1");
                }
                if(PurchaseReporter.currentPage.equals("ServerCustomToon")){
                    Analytics.trackEvent("图片增强_自定义_卡通_内购页_月订阅购买成功", "4.1");
                }else if(PurchaseReporter.currentPage.equals("ServerCustomColorize")){
                    Analytics.trackEvent("图片增强_自定义_上色_内购页_月订阅购买成功", "4.1");
                }else if(PurchaseReporter.currentPage.equals("ServerCustomDeScratch")){
                    Analytics.trackEvent("图片增强_自定义_去划痕_内购页_月订阅购买成功", "4.1");
                }
                if (PurchaseReporter.currentPage.equals("FrameRate")){
                    Analytics.trackEvent("插帧补帧_编辑页_pro_月订阅购买成功", "4.9");
                }
                if (PurchaseReporter.currentPage.equals("FrameRateCutPage")){
                    Analytics.trackEvent("插帧补帧_裁剪页_pro_月订阅购买成功", "4.9");
                }
                if (PurchaseReporter.currentPage.equals("导入照片")){
                    Analytics.trackEvent("导入照片_月订阅购买成功", "5.2");
                }
                if (PurchaseReporter.currentPage.equals("首页礼物盒")){
                    Analytics.trackEvent("首页礼物盒_specialoffer_内购页_月订阅购买成功", "5.2");
                }
                if(PurchaseReporter.currentPage.equals("Speed Up")){
                    Analytics.trackEvent("图片增强_speedup_月订阅购买成功", "5.2");
                }else if(PurchaseReporter.currentPage.equals("Remove Wm")){
                    Analytics.trackEvent("图片增强_去水印_内购页_月订阅购买成功", "5.5");
                }

                // Hands a plan label and the default EventBus to VipEventReporter. The three-year
                // and lifetime codes below share the label "3 years vip" in the same way.
                VipEventReporter.report("monthly vip", EventBus.getDefault());
            }

            // Unlike the monthly block, the page checks after the splash pair form one else-if
            // chain. A half-year success therefore sends at most one page event, plus an optional
            // template event when the page is MainActivity.
            if (itemCode.equals("enhancefox_vip_halfyear_9791aa9cf1516bf6")) {
                setPurchased("enhancefox_vip_halfyear_9791aa9cf1516bf6", true);
                Analytics.trackEvent("内购ABC实验_" + (RegionUtils.isSupportedRegion() ? "发达地区" : "其他地区") + "_C版_普通_半年订阅购买", "5.6.0");
                Analytics.trackEvent("半年订阅_总购买成功", "4.0");
                Analytics.trackEvent("主页_C版_购买半年订阅成功", "4.0");
                Analytics.trackEvent("内购按钮_B版_购买半年订阅成功", "4.0");
                // This is the same splash-or-general pair as in the monthly block, so each
                // half-year success sends exactly one of these two events.
                if (PurchaseReporter.currentPage.equals("SplashActivity")) {
                    Analytics.trackEvent("闪屏内购页_成功购买半年订阅", "4.0");
                } else {
                    Analytics.trackEvent("普通内购页_B版_半年订阅购买成功", "4.0");
                }
                if (PurchaseReporter.currentPage.equals("MainActivity")) {
                    Analytics.trackEvent("首页_PRO_购买半年订阅成功", "4.0");
                    if (templateType == 1) {
                        Analytics.trackEvent("FA模板选择_内购_半年订阅","4.0");
                    } else if (templateType == 2) {
                        Analytics.trackEvent("FA模板选择_选择模板_内购_半年订阅","4.0");
                    }
                }else if (PurchaseReporter.currentPage.equals("EnhanceEditActivity")) {
                    Analytics.trackEvent("增强页_PRO_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("ProcessingInterruptedDialog")) {
                    Analytics.trackEvent("图片增强_退出处理广告_移除_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("NoCreditAskToBuyDialog")) {
                    Analytics.trackEvent("图片增强_增加次数广告_无限_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("AddingChanceInterruptedDialog")) {
                    Analytics.trackEvent("图片增强_退出次数广告_移除_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("CreditTips")) {
                    Analytics.trackEvent("首页_加号_内购_购买半年订阅成功", "4.0");
                }else if (PurchaseReporter.currentPage.equals("ColorizeEditActivity")) {
                    Analytics.trackEvent("黑白上色页_PRO_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("ColorizeNoCreditAskToBuyDialog")) {
                    Analytics.trackEvent("黑白上色_增加次数弹窗_进入_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("ColorizeProcessingInterruptedDialog")) {
                    Analytics.trackEvent("黑白上色_退出处理广告_移除_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("SettingActivity")) {
                    Analytics.trackEvent("内购页_设置页_PRO_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("BlurActivity")) {
                    Analytics.trackEvent("编辑页_背景虚化_人像_保存_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("BlurHistorySave")) {
                    Analytics.trackEvent("历史页_背景虚化_更多_保存_购买半年订阅成功","4.0");
                } else if (PurchaseReporter.currentPage.equals("BlurHistoryShare")) {
                    Analytics.trackEvent("历史页_背景虚化_更多_分享_购买半年订阅成功","4.0");
                } else if (PurchaseReporter.currentPage.equals("RetouchActivity")) {
                    Analytics.trackEvent("编辑页_杂物擦除_保存_内购_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("RetouchHistorySave")) {
                    Analytics.trackEvent("历史页_杂物擦除_更多_保存_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("RetouchHistoryShare")) {
                    Analytics.trackEvent("历史页_杂物擦除_更多_分享_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("GLAutoBeautyActivity")) {
                    Analytics.trackEvent("内购页_人脸增强页_PRO_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("SelfieNoCreditAskToBuyDialog")) {
                    Analytics.trackEvent("内购页_人脸增强_增加次数弹窗_进入_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("SelfieAddingChanceInterruptedDialog")) {
                    Analytics.trackEvent("内购页_人脸增强_增加次数弹窗_进入_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("SelfieProcessingInterruptedDialog")) {
                    Analytics.trackEvent("内购页_人脸增强_退出处理广告_移除_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("FromServerEnhanceStartBtn")) {
                    Analytics.trackEvent("图片增强_超分_内购_进入_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("FromServerColorizeStartBtn")) {
                    Analytics.trackEvent("黑白上色_超分_内购_进入_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("FromAlbumServerEnhanceStartBtn")) {
                    Analytics.trackEvent("照片扫描_编辑页_照片修复_内购页_半年订阅", "4.0");
                } else if (PurchaseReporter.currentPage.equals("FromAlbumServerColorizeStartBtn")) {
                    Analytics.trackEvent("照片扫描_编辑页_黑白上色_内购页_半年订阅", "4.0");
                } else if (PurchaseReporter.currentPage.equals("upgradeDialog")) {
                    Analytics.trackEvent("照片扫描_立即升级弹窗_内购页_半年订阅", "4.0");
                }
                //FA
                else if (PurchaseReporter.currentPage.equals("FaceAnimActivityPro")) {
                    // As in the monthly block, the nested check below repeats the outer condition.
                    // This event is sent twice, with the same name and the same tag "4.0".
                    Analytics.trackEvent("FA编辑页_内购_半年订阅", "4.0");
                    if (PurchaseReporter.currentPage.equals("FaceAnimActivityPro")){
                        Analytics.trackEvent("FA编辑页_内购_半年订阅", "4.0");
                    }
                    if (PurchaseReporter.currentPage.equals("FaceAnimWatchAdCountDownTipDialog")) {
                        Analytics.trackEvent("FA编辑页_任务弹窗_内购页_半年订阅", "4.0");
                    }
                    if (PurchaseReporter.currentPage.equals("FaceAnimWatchAdCountDownTipDialog")){
                        Analytics.trackEvent("FA编辑页_任务弹窗_内购页_半年订阅", "4.0");
                    }
                    if (PurchaseReporter.currentPage.equals("FaceAnimProcessingInterruptedDialog")){
                        Analytics.trackEvent("FA编辑页_退出处理广告_内购页_半年订阅", "4.0");
                    }
                } else if (PurchaseReporter.currentPage.equals("SelfieGallery")) {
                    Analytics.trackEvent("人像美颜_编辑页_预览_保存_内购页_半年订阅", "4.0");
                } else if (PurchaseReporter.currentPage.equals("SelfieSave")) {
                    Analytics.trackEvent("人像美颜_编辑页_保存_内购页_半年订阅", "4.0");
                } else if (PurchaseReporter.currentPage.equals("AlbumFaChooseActivity")) {
                    Analytics.trackEvent("照片扫描_编辑页_FA_内购页_半年订阅", "4.0");
                } else if (PurchaseReporter.currentPage.equals("OnceServerTrial")) {
                    Analytics.trackEvent("增强超分试用_其他地区_保存_内购页_半年订阅", "4.0");
                } else if (PurchaseReporter.currentPage.equals("ServerTrialSave2")) {
                    Analytics.trackEvent("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页_半年订阅", "4.0");
                } else if (PurchaseReporter.currentPage.equals("EnhanceWatchAdCountDownTipDialog")){
                    Analytics.trackEvent("图片增强_任务弹窗_移除广告_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("ColorizeWatchAdCountDownTipDialog")){
                    Analytics.trackEvent("黑白上色_任务弹窗_移除广告_购买半年订阅成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("DeScratchStartBtn")){
                    Analytics.trackEvent("划痕修复_编辑页_开始处理_半年订阅购买成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("DeScratchProBtn")){
                    Analytics.trackEvent("划痕修复_编辑页_pro_半年订阅购买成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("DeScratchTutorialBtn")){
                    Analytics.trackEvent("划痕修复_编辑页_开始处理_半年订阅购买成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("DeScratch")){
                    Analytics.trackEvent("划痕修复_图片增强入口_打开_内购页_半年订阅购买成功", "4.0");
                } else if(PurchaseReporter.currentPage.equals("AlbumEnhance")){
                    Analytics.trackEvent("照片扫描_编辑页_照片修复_内购页_半年订阅购买成功", "4.0");
                } else if(PurchaseReporter.currentPage.equals("AlbumColorize")){
                    Analytics.trackEvent("照片扫描_编辑页_黑白上色_内购页_半年订阅购买成功", "4.0");
                } else if(PurchaseReporter.currentPage.equals("AlbumDeScratch")){
                    Analytics.trackEvent("照片扫描_编辑页_划痕修复_内购页_半年订阅购买成功", "4.0");
                } else if (PurchaseReporter.currentPage.equals("ToonStartBtn")){
                    Analytics.trackEvent("漫画滤镜_编辑页_开始处理_内购页_半年订阅购买成功", "4.1");
                } else if (PurchaseReporter.currentPage.equals("ToonProBtn")){
                    Analytics.trackEvent("漫画滤镜_编辑页_pro_半年订阅购买成功", "4.1");
                } else if (PurchaseReporter.currentPage.equals("ServerFinishDialog")){
                    Analytics.trackEvent("超分试用内购引导弹窗_半年订阅购买成功", "4.1");
                } else if(PurchaseReporter.currentPage.equals("ServerCustomToon")){
                    Analytics.trackEvent("图片增强_自定义_卡通_内购页_半年订阅购买成功", "4.1");
                } else if(PurchaseReporter.currentPage.equals("ServerCustomColorize")){
                    Analytics.trackEvent("图片增强_自定义_上色_内购页_半年订阅购买成功", "4.1");
                } else if(PurchaseReporter.currentPage.equals("ServerCustomDeScratch")){
                    Analytics.trackEvent("图片增强_自定义_去划痕_内购页_半年订阅购买成功", "4.1");
                } else if (PurchaseReporter.currentPage.equals("FrameRate")){
                    Analytics.trackEvent("插帧补帧_编辑页_pro_半年订阅购买成功", "4.9");
                } else if (PurchaseReporter.currentPage.equals("FrameRateCutPage")){
                    Analytics.trackEvent("插帧补帧_裁剪页_pro_半年订阅购买成功", "4.9");
                } else if (PurchaseReporter.currentPage.equals("导入照片")){
                    Analytics.trackEvent("导入照片_半年订阅购买成功", "5.2");
                } else if (PurchaseReporter.currentPage.equals("首页礼物盒")){
                    Analytics.trackEvent("首页礼物盒_specialoffer_内购页_半年订阅购买成功", "5.2");
                } else if(PurchaseReporter.currentPage.equals("Speed Up")){
                    Analytics.trackEvent("图片增强_speedup_半年订阅购买成功", "5.4");
                } else if(PurchaseReporter.currentPage.equals("Remove Wm")){
                    Analytics.trackEvent("图片增强_去水印_内购页_半年订阅购买成功", "5.5");
                }
                VipEventReporter.report("half year vip", EventBus.getDefault());
            }

            // The three yearly-type codes are handled identically: set the flag, call
            // reportYearlyPurchase, and report the "yearly vip" label. Only the flag key differs
            // between them.
            if (itemCode.equals("enhancefox_vip_year_01e8ea8928666384")) {
                setPurchased("enhancefox_vip_year_01e8ea8928666384",true);
                PurchaseReporter.reportYearlyPurchase();
                VipEventReporter.report("yearly vip", EventBus.getDefault());
            }
            if (itemCode.equals("enhancefox_vip_1year_249b76a034eaddee")){
                setPurchased("enhancefox_vip_1year_249b76a034eaddee",true);

                PurchaseReporter.reportYearlyPurchase();
                VipEventReporter.report("yearly vip", EventBus.getDefault());
            }
            if (itemCode.equals("enhancefox_vip_1year202210discount_cc3a3beea476325a")){
                setPurchased("enhancefox_vip_1year202210discount_cc3a3beea476325a",true);
                PurchaseReporter.reportYearlyPurchase();
                VipEventReporter.report("yearly vip", EventBus.getDefault());
            }
            // Both of these codes report as one-time purchases under the "3 years vip" label.
            // reportPurchase, however, labels this one as a consumable and the next one as a
            // subscription.
            if (itemCode.equals("enhancefox_vip_forever_d9b05a346e1531b1")){
                setPurchased("enhancefox_vip_forever_d9b05a346e1531b1",true);
                PurchaseReporter.reportOneTimePurchase();
                VipEventReporter.report("3 years vip", EventBus.getDefault());
            }
            if (itemCode.equals("enhancefox_vip_3year_ffe310ef89adf151")){
                setPurchased("enhancefox_vip_3year_ffe310ef89adf151",true);
                PurchaseReporter.reportOneTimePurchase();
                VipEventReporter.report("3 years vip", EventBus.getDefault());
            }
            // Posted for every success code, whether or not a block above matched. Subscribers
            // receive the raw code and can read the flag that was set above.
            EventBus.getDefault().post(new ProductPurchasedEvent(itemCode));
            // The amount sent comes from the fixed table in reportPurchase, not from the prices
            // cached by onQueryGoodDetailFinished.
            reportPurchase(itemCode, true);

        }

        @Override
        public void onWxLoginSuccess() {
            // Login and logout outcomes become WechatEvent codes: 1 is login success, 2 login
            // failure, 3 logout success and 4 logout failure. The login exception is not forwarded
            // to subscribers.
            EventBus.getDefault().post(new WechatEvent(1));
        }

        @Override
        public void onWxLoginFail(Exception exception) {
            EventBus.getDefault().post(new WechatEvent(2));

        }

        @Override
        public void onWxLogoutSuccess() {
            EventBus.getDefault().post(new WechatEvent(3));
        }

        @Override
        public void onWxLogoutFail() {
            EventBus.getDefault().post(new WechatEvent(4));
        }
        // Turns each goods price into a display string cached under the goods id. The price string
        // is parsed as a whole number of hundredths, so "3500" becomes "￥35.00". getPrice later
        // reads these cached strings.
        @Override
        public void onQueryGoodDetailFinished(Map<String, WXPayGoodsBrief> map) {
            for (Map.Entry<String, WXPayGoodsBrief> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    String price=entry.getValue().price;
                    // An empty or null price leaves any earlier cached string for that id
                    // unchanged, and getPrice falls back to its own fixed value if nothing was
                    // cached.
                    if(TextUtils.isEmpty(price)){
                        continue;
                    }
                    // A non-numeric price makes parseInt throw. The exception is swallowed, and
                    // only that one entry is skipped.
                    try {
                        int priceIntValue=Integer.parseInt(price);
                        // Only this yearly code gets two extra derived strings. For a price of
                        // 9900, the per-month value is 9900/12 = 825 using integer division, then
                        // 825/100.0 gives "￥8.25". The old price is 9900*3/100 = 297, giving
                        // "￥297.00".
                        if("enhancefox_vip_1year_249b76a034eaddee".equals(entry.getKey())){
                            SpUtil.putString("CN_PURCHASE_PER_MONTH", String.format("￥%.2f",priceIntValue/12/100.0f));
                            SpUtil.putString("CN_PURCHASE_OLD_PRICE", String.format("￥%.2f",priceIntValue*3/100f));
                        }
                        price=String.format("￥%.2f",priceIntValue/100.0f);
                        // The key is the goods id itself, which is the same key getPrice looks up.
                        SpUtil.putString(entry.getKey(),price);
                    }catch (Exception ignored){
                    }
                }
            }
            // Set and announced after the loop even when every entry was skipped. It therefore
            // means "details processed", not "prices available".
            goodsLoaded=true;
            EventBus.getDefault().post(new GoodsLoadedEvent());
        }
    };

    /**
     * Maps a product code to a content type, a display name and a fixed whole-yuan amount, then
     * logs one "purchase" event through EventTracker. For example, the monthly code maps to
     * subscription, "月订阅" and 35. A code not listed here leaves all three values unset, and
     * nothing is logged.
     */
    public static void reportPurchase(String product, boolean success) {

        String contentType = null;
        String contentName = null;
        int price = 0;
        if (product.equals("enhancefox_vip_month_36f49da03299b520")) {
            contentType = "订阅";
            contentName = "月订阅";
            price = 35;
        }
        if (product.equals("enhancefox_vip_halfyear_9791aa9cf1516bf6")){
            contentType = "订阅";
            contentName = "半年订阅";
            price = 78;
        }
        if (product.equals("enhancefox_vip_year_01e8ea8928666384")){
            contentType = "订阅";
            contentName = "年订阅";
            price = 78;
        }
        if (product.equals("enhancefox_vip_1year_249b76a034eaddee")) {
            contentType = "订阅";
            contentName = "年订阅";
            price = 99;
        }
        if (product.equals("enhancefox_vip_1year202210discount_cc3a3beea476325a")) {
            contentType = "订阅";
            contentName = "年订阅";
            price = 79;
        }
        if (product.equals("enhancefox_vip_forever_d9b05a346e1531b1")) {
            contentType = "消耗";
            contentName = "终身VIP";
            price = 119;
        }

        if (product.equals("enhancefox_vip_3year_ffe310ef89adf151")){
            contentType = "订阅";
            contentName = "三年订阅";
            price = 119;
        }

        // All three values are set together in each branch, so this guard in practice only checks
        // that the code was recognised.
        if (!TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(contentName) && price > 0) {
            try {
                JSONObject params = new JSONObject();
                params.put("content_type", contentType);
                params.put("content_name", contentName);
                params.put("content_id", product);
                // Each event reports a quantity of one in yuan over the wechat channel. is_success
                // carries "yes" or "no" from the success flag.
                params.put("content_num", 1);
                params.put("payment_channel", "wechat");
                params.put("currency", "¥");
                params.put("is_success", success ? "yes" : "no");
                params.put("currency_amount", price);
                EventTracker.logEvent("purchase", params);
            } catch (JSONException e) {
                // A failure to build the JSON is logged and dropped. The caller gets no signal
                // that nothing was reported.
                Logger.error("U SHALL NOT PASS!", e);
            }
        }
    }

    /**
     * Only ever set to true, at the end of onQueryGoodDetailFinished. volatile lets other threads
     * see that write without extra locking.
     */
    public static volatile boolean goodsLoaded = false;

    /**
     * Rebuilds the entitlement state from scratch. Four product flags and the VIP state are
     * cleared first, then only the items still active are set again. Without the clearing, an
     * expired subscription would keep its flag. A null or empty list leaves everything cleared and
     * posts only the final event.
     */
    public static void handlePurchaseList(List<WxVipItem> payList) {
        setPurchased("enhancefox_vip_month_36f49da03299b520", false);
        setPurchased("enhancefox_vip_1year_249b76a034eaddee", false);
        setPurchased("enhancefox_vip_1year202210discount_cc3a3beea476325a", false);
        setPurchased("enhancefox_vip_3year_ffe310ef89adf151", false);
        // The end time -1 makes getVipEndTime return -1 and isVipActive return false until an
        // active item is written below.
        saveVipState(false, -1);
        if (payList != null && !payList.isEmpty()) {
            for (WxVipItem item : payList) {
                LogAppender.appendLog(new StringBuilder("doOnQueryPurchaseFinished: ").append(item.item).append(" "), item.expiredTime, "BillingManager");
                // A "procard" entry uses its expiredTime field as a count. That count is cast to
                // int and stored under PRO_CARD_TIMES. The entry never sets a product flag or the
                // VIP state.
                if ("procard".equals(item.item)){
                    ProCardManager.getInstance().proCardTimes = (int) item.expiredTime;
                    SpUtil.putInt2("PRO_CARD_TIMES", ProCardManager.getInstance().proCardTimes);
                    continue;
                }
                // An expiry of 0 counts as never expiring. Otherwise the expiry must be later than
                // both the app start time and the current clock. For example, with now = 1000,
                // appStartTime = 2000 and expiry = 1500, the item is inactive. isVipActive applies
                // the same rule later.
                boolean active = item.expiredTime > Math.max(TimeUtil.appStartTime, System.currentTimeMillis())
                        || item.expiredTime == 0;
                if (active) {
                    setPurchased(item.item, active);
                    // Each active item overwrites the stored end time, so with several active
                    // items the last one in list order wins. Items expiring at 5000 and then at
                    // 3000 leave 3000 stored.
                    saveVipState(true, item.expiredTime);
                    // One StringHolder carrying the item code is posted for each active item,
                    // after its flag and VIP state are saved.
                    EventBus.getDefault().post(new StringHolder(item.item));
                }
            }
        }
        // Always posted, and only after all state is written, so subscribers can query isVipActive
        // and isPurchased right away.
        EventBus.getDefault().post(new PurchaseListLoadedEvent());
    }

    /**
     * Returns the price string cached from goods details. An empty cached string counts as missing
     * and falls back to a fixed price for four known codes. Any other code falls back to "￥99.00".
     */
    public static String getPrice(String goodsId) {
        String s=SpUtil.getString(goodsId,"");
        if(TextUtils.isEmpty(s)){
            if (TextUtils.equals(goodsId,"enhancefox_vip_month_36f49da03299b520")){
                return "￥35.00";
            }
            if (TextUtils.equals(goodsId,"enhancefox_vip_halfyear_9791aa9cf1516bf6")){
                return "￥78.00";
            }
            if (TextUtils.equals(goodsId,"enhancefox_vip_1year_249b76a034eaddee")){
                return "￥99.00";
            }
            if (TextUtils.equals(goodsId,"enhancefox_vip_1year202210discount_cc3a3beea476325a")){
                return "￥79.00";
            }
            return "￥99.00";
        }else{
            return s;
        }
    }

    /**
     * Checks the flags in priority order: three-year or lifetime first, then the three yearly
     * codes, then monthly. When no checked flag is set, the default is the same label as the first
     * branch.
     */
    public static String getPlanName() {
        if (isPurchased("enhancefox_vip_3year_ffe310ef89adf151") || isPurchased("enhancefox_vip_forever_d9b05a346e1531b1")){
         return "三年买断";
        }else if (isPurchased("enhancefox_vip_1year_249b76a034eaddee") || isPurchased("enhancefox_vip_year_01e8ea8928666384") || isPurchased("enhancefox_vip_1year202210discount_cc3a3beea476325a")){
            return "年订阅";
        }
        if (isPurchased("enhancefox_vip_month_36f49da03299b520")){
            return "月订阅";
        }
        return "三年买断";
    }

    /**
     * Returns the stored end time only while the VIP flag is true. It does not check whether that
     * time has passed. 0 means no expiry, and -1 means no VIP or nothing saved yet.
     */
    public static long getVipEndTime() {
        SharedPreferences spGlobal = BaseApplication.appContext.getSharedPreferences("SP_HAS_PURCHASED", Context.MODE_PRIVATE);
        boolean hasVip = spGlobal.getBoolean("WECHAT_VIP_KEY", false);
        long endTime = spGlobal.getLong("WECHAT_VIP_END_TIME", -1);
        if (hasVip) {
            return endTime;
        }
        return -1;
    }

    /**
     * An end time of 0 with the flag set means active without expiry. Otherwise the stored end
     * time is compared with the later of app start and now. A subscription saved as active
     * therefore turns inactive once its time passes, even if no new query arrives.
     */
    public static boolean isVipActive() {
        SharedPreferences spGlobal = BaseApplication.appContext.getSharedPreferences("SP_HAS_PURCHASED", Context.MODE_PRIVATE);
        boolean hasVip = spGlobal.getBoolean("WECHAT_VIP_KEY", false);
        long endTime = spGlobal.getLong("WECHAT_VIP_END_TIME", -1);
        if (endTime == 0 && hasVip) {
            return true;
        }
        return hasVip && endTime > Math.max(TimeUtil.appStartTime, System.currentTimeMillis());
    }


    /**
     * True only for an active VIP whose stored end time is exactly 0, the value handlePurchaseList
     * saves for an item that never expires.
     */
    public static boolean isLifetimeVip() {
        return isVipActive() && getVipEndTime() == 0;
    }

    /**
     * Returns the raw per-code flag with no expiry check. It defaults to false for codes that were
     * never written.
     */
    public static boolean isPurchased(String code) {
        SharedPreferences spGlobal = BaseApplication.appContext.getSharedPreferences("SP_HAS_PURCHASED", Context.MODE_PRIVATE);
        return spGlobal.getBoolean(code, false);
    }

    /**
     * hasVip and isVipNow both end in isVipActive, so all three always give the same answer.
     */
    public static boolean hasVip() {
        return isVipNow();
    }
    public static boolean isVipNow() {
        return isVipActive();
    }

    /**
     * The product code itself is the key. These keys share one preferences file with
     * WECHAT_VIP_KEY and WECHAT_VIP_END_TIME. apply() updates the in-memory values at once and
     * writes to disk in the background.
     */
    public static void setPurchased(String code, boolean value) {
        BaseApplication.appContext.getSharedPreferences("SP_HAS_PURCHASED", Context.MODE_PRIVATE).edit().putBoolean(code, value).apply();
    }

    /**
     * The flag and the end time are written in two separate applied edits, flag first. isVipActive
     * and getVipEndTime read both values.
     */
    public static void saveVipState(boolean hasVip, long expiredTime) {
            SharedPreferences spGlobal = BaseApplication.appContext.getSharedPreferences("SP_HAS_PURCHASED", Context.MODE_PRIVATE);
            spGlobal.edit().putBoolean("WECHAT_VIP_KEY", hasVip).apply();
            spGlobal.edit().putLong("WECHAT_VIP_END_TIME", expiredTime).apply();
    }
}
