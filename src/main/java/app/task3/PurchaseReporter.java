/*
 * Logs analytics events after a purchase succeeds, with one static method for a yearly
 * subscription and one for a one-time purchase. Both methods follow the same order. They log a
 * fixed total event, append a region-gated log line through LogUtil, and log an AB-test event
 * chosen from BaseApplication.abTestGroup. Then they log two fixed events and a splash-or-normal
 * event, and finally at most one event chosen from currentPage. currentPage is the only state
 * shared by the two methods. Callers set it before calling either method, and the methods only
 * read it.
 */
package app.task3;

import app.billing.Analytics;
import app.billing.VipManager;
import app.init.LogUtil;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.RegionUtils;

public class PurchaseReporter {
    /**
     * Key for the screen, dialog or button that opened the purchase flow. Both report methods read
     * it to choose their page-specific events. Matching uses String.equals, so keys must match
     * exactly, including case and spaces, as in "Speed Up". The initial "UNKNOWN" matches no page
     * branch, so it produces only the common events and the normal-page event.
     */
    public static String currentPage = "UNKNOWN";

    /**
     * Logs every event for a completed yearly subscription. Callers need no return value, and the
     * method keeps no state of its own, so calling it twice for one purchase logs every event
     * twice. Steps run top to bottom, and each conditional block is independent except for the
     * single else-if chain on currentPage near the end.
     */
    public static void reportYearlyPurchase() {
        // Logged before any condition, so this event counts every yearly purchase whatever the
        // page, region or test group.
        Analytics.logEvent("年订阅_总购买成功", "1.3");

        // Both RegionUtils checks must pass: a ready SIM and a region that is not restricted. If
        // either check fails, the append is skipped and nothing else changes. This step writes
        // through LogUtil with a StringBuilder prefix rather than through Analytics.logEvent.
        if (RegionUtils.isSimReady() && !RegionUtils.isRestrictedRegion()) {
            LogUtil.appendLog(new StringBuilder("增强超分试用_内购_年订阅_"), "3.8");
        }

        // Only groups 1 and 2 produce an AB event. Any other abTestGroup value, such as 0, skips
        // both branches silently.
        if (BaseApplication.abTestGroup == 1) {
            Analytics.logEvent("周订阅AB测_A版_年订阅购买成功", "3.9");

        } else if (BaseApplication.abTestGroup == 2) {
            Analytics.logEvent("周订阅AB测_B版_年订阅购买成功", "3.9");
        }

        // This event and the next one are logged for every yearly purchase, independent of
        // currentPage.
        Analytics.logEvent("主页_C版_购买年订阅成功", "2.8");

        Analytics.logEvent("内购按钮_B版_购买年订阅成功", "2.4");

        // This if/else is separate from the page chain below, so each call logs exactly one of the
        // splash or normal events. "SplashActivity" has no branch in the later chain, so a splash
        // purchase ends after this step with no further page event.
        if (currentPage.equals("SplashActivity")) {  // 开屏内购页
            Analytics.logEvent("闪屏内购页_成功购买年订阅", "1.7");
            Analytics.logEvent("闪屏内购页_B版_年订阅购买成功", "3.6");
        } else { // 普通内购页
            // Catches every key other than "SplashActivity", including "UNKNOWN" and keys that the
            // page chain does not list.
            Analytics.logEvent("普通内购页_B版_年订阅购买成功", "3.6");
        }

        // Else-if chain in which the first matching key wins. Each key appears once, so at most
        // one page event is logged, plus a possible template event on the MainActivity path. Keys
        // missing from the chain log nothing here.
        if (currentPage.equals("MainActivity")) {
            Analytics.logEvent("首页_PRO_购买年订阅成功", "1.3");

            // templateType is consulted only when the purchase came from MainActivity. Values
            // other than 1 and 2 add no template event.
            if (VipManager.templateType == 1) {
                Analytics.logEvent("FA模板选择_内购_年订阅", "2.7");
            } else if (VipManager.templateType == 2) {
                Analytics.logEvent("FA模板选择_选择模板_内购_年订阅", "2.7");
            }
        } else if (currentPage.equals("EnhanceEditActivity")) {
            Analytics.logEvent("增强页_PRO_购买年订阅成功", "1.3");
        } else if (currentPage.equals("ProcessingInterruptedDialog")) {
            Analytics.logEvent("图片增强_退出处理广告_移除_购买年订阅成功", "1.3");
        } else if (currentPage.equals("NoCreditAskToBuyDialog")) {
            Analytics.logEvent("图片增强_增加次数广告_无限_购买年订阅成功", "1.3");
        } else if (currentPage.equals("AddingChanceInterruptedDialog")) {
            Analytics.logEvent("图片增强_退出次数广告_移除_购买年订阅成功", "1.3");
        } else if (currentPage.equals("CreditTips")) {
            Analytics.logEvent("首页_加号_内购_购买年订阅成功", "1.3");
        } else if (currentPage.equals("ColorizeEditActivity")) {
            Analytics.logEvent("黑白上色页_PRO_购买年订阅成功", "1.7");
        } else if (currentPage.equals("ColorizeNoCreditAskToBuyDialog")) {
            Analytics.logEvent("黑白上色_增加次数弹窗_进入_购买年订阅成功", "1.7");
        } else if (currentPage.equals("ColorizeProcessingInterruptedDialog")) {
            Analytics.logEvent("黑白上色_退出处理广告_移除_购买年订阅成功", "1.7");
        } else if (currentPage.equals("SettingActivity")) {
            Analytics.logEvent("内购页_设置页_PRO_购买年订阅成功", "1.9");
        } else if (currentPage.equals("BlurActivity")) {
            Analytics.logEvent("编辑页_背景虚化_人像_保存_购买年订阅成功", "2.0");
        } else if (currentPage.equals("BlurHistorySave")) {
            Analytics.logEvent("历史页_背景虚化_更多_保存_购买年订阅成功", "2.0");
        } else if (currentPage.equals("BlurHistoryShare")) {
            Analytics.logEvent("历史页_背景虚化_更多_分享_购买年订阅成功", "2.0");
        } else if (currentPage.equals("RetouchActivity")) {
            Analytics.logEvent("编辑页_杂物擦除_保存_内购_购买年订阅成功", "2.0");
        } else if (currentPage.equals("RetouchHistorySave")) {
            Analytics.logEvent("历史页_杂物擦除_更多_保存_购买年订阅成功", "2.0");
        } else if (currentPage.equals("RetouchHistoryShare")) {
            Analytics.logEvent("历史页_杂物擦除_更多_分享_购买年订阅成功", "2.0");
        }
        // ------------------------------ 分割线
        else if (currentPage.equals("GLAutoBeautyActivity")) {
            Analytics.logEvent("内购页_人脸增强页_PRO_购买年订阅成功", "2.1");
        } else if (currentPage.equals("SelfieNoCreditAskToBuyDialog")) {
            Analytics.logEvent("内购页_人脸增强_增加次数弹窗_进入_购买年订阅成功", "2.1");
        } else if (currentPage.equals("SelfieAddingChanceInterruptedDialog")) {
            Analytics.logEvent("内购页_人脸增强_增加次数弹窗_进入_购买年订阅成功", "2.1");
        } else if (currentPage.equals("SelfieProcessingInterruptedDialog")) {
            Analytics.logEvent("内购页_人脸增强_退出处理广告_移除_购买年订阅成功", "2.1");
        }
        //  ---------- 分割线
        else if (currentPage.equals("FromServerEnhanceStartBtn")) {
            Analytics.logEvent("图片增强_超分_内购_进入_购买年订阅成功", "2.1");
        } else if (currentPage.equals("FromServerColorizeStartBtn")) {
            Analytics.logEvent("黑白上色_超分_内购_进入_购买年订阅成功", "2.6");
        }
        //  ---------- 分割线
        else if (currentPage.equals("FromAlbumServerEnhanceStartBtn")) {
            Analytics.logEvent("照片扫描_编辑页_照片修复_内购页_年订阅", "3.1");
        } else if (currentPage.equals("FromAlbumServerColorizeStartBtn")) {
            Analytics.logEvent("照片扫描_编辑页_黑白上色_内购页_年订阅", "3.1");
        } else if (currentPage.equals("upgradeDialog")) {
            Analytics.logEvent("照片扫描_立即升级弹窗_内购页_年订阅", "3.1");
        }
        // -----  分割线
        else if (currentPage.equals("FaceAnimActivityPro")) {
            Analytics.logEvent("FA编辑页_内购_年订阅", "2.7");
        } else if (currentPage.equals("FaceAnimWatchAdCountDownTipDialog")) {
            Analytics.logEvent("FA编辑页_任务弹窗_内购页_年订阅", "2.7");
        } else if (currentPage.equals("FaceAnimProcessingInterruptedDialog")) {
            Analytics.logEvent("FA编辑页_退出处理广告_内购页_年订阅", "2.7");
        }
        //  -------- 分割线
        else if (currentPage.equals("SelfieGallery")) {
            Analytics.logEvent("人像美颜_编辑页_预览_保存_内购页_年订阅", "2.8");
        } else if (currentPage.equals("SelfieSave")) {
            Analytics.logEvent("人像美颜_编辑页_保存_内购页_年订阅", "2.8");
        }
        // ------- 分割线
        else if (currentPage.equals("AlbumFaChooseActivity")) {
            Analytics.logEvent("照片扫描_编辑页_FA_内购页_年订阅", "3.3");
        }
        //  ---- 分割线
        else if (currentPage.equals("OnceServerTrial")) {
            // Uses a fixed event name. Compare "ServerTrialSave2" just below, which builds its
            // name from the current region.
            Analytics.logEvent("增强超分试用_其他地区_保存_内购页_年订阅", "3.8");
        }
        // ----- 分割线
        else if (currentPage.equals("ServerTrialSave2")) {
            // The event name is built at call time from three parts. A region name "X" gives the
            // fixed prefix, then "X", then the fixed suffix, so each region reports under its own
            // event name.
            Analytics.logEvent("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页_年订阅", "3.8");
        }
        // -------- 分割线
        else if (currentPage.equals("EnhanceWatchAdCountDownTipDialog")) {
            Analytics.logEvent("图片增强_任务弹窗_移除广告_购买年订阅成功", "3.6");
        }
        // ----- 分割线
        else if (currentPage.equals("ColorizeWatchAdCountDownTipDialog")) {
            Analytics.logEvent("黑白上色_任务弹窗_移除广告_购买年订阅成功", "3.6");
        }
        // ----- 分割线
        else if (currentPage.equals("DeScratchStartBtn")) {
            Analytics.logEvent("划痕修复_编辑页_开始处理_年订阅购买成功", "3.8");
        } else if (currentPage.equals("DeScratchProBtn")) {
            Analytics.logEvent("划痕修复_编辑页_pro_年订阅购买成功", "3.8");
        } else if (currentPage.equals("DeScratchTutorialBtn")) {
            Analytics.logEvent("划痕修复_编辑页_开始处理_年订阅购买成功", "3.8");
        } else if (currentPage.equals("DeScratch")) {
            Analytics.logEvent("划痕修复_图片增强入口_打开_内购页_年订阅购买成功", "3.8");
        }
        // ----- 分割线
        else if (currentPage.equals("AlbumEnhance")) {
            // These three album keys differ from the "FromAlbumServer..." keys above, so each
            // entry point is counted separately.
            Analytics.logEvent("照片扫描_编辑页_照片修复_内购页_年订阅购买成功", "4.0");
        } else if (currentPage.equals("AlbumColorize")) {
            Analytics.logEvent("照片扫描_编辑页_黑白上色_内购页_年订阅购买成功", "4.0");
        } else if (currentPage.equals("AlbumDeScratch")) {
            Analytics.logEvent("照片扫描_编辑页_划痕修复_内购页_年订阅购买成功", "4.0");
        }
        // ----- 分割线
        else if (currentPage.equals("ToonStartBtn")) {
            Analytics.logEvent("漫画滤镜_编辑页_开始处理_内购页_年订阅购买成功", "4.1");
        } else if (currentPage.equals("ToonProBtn")) {
            Analytics.logEvent("漫画滤镜_编辑页_pro_年订阅购买成功", "4.1");
        } else if (currentPage.equals("ServerFinishDialog")) {
            Analytics.logEvent("超分试用内购引导弹窗_年订阅购买成功", "4.1");
        } else if (currentPage.equals("ServerCustomToon")) {
            Analytics.logEvent("图片增强_自定义_卡通_内购页_年订阅购买成功", "4.1");
        } else if (currentPage.equals("ServerCustomColorize")) {
            Analytics.logEvent("图片增强_自定义_上色_内购页_年订阅购买成功", "4.1");
        } else if (currentPage.equals("ServerCustomDeScratch")) {
            Analytics.logEvent("图片增强_自定义_去划痕_内购页_年订阅购买成功", "4.1");
        }
        // ------ 分割线
        else if (currentPage.equals("FrameRate")) {
            Analytics.logEvent("插帧补帧_编辑页_pro_年订阅购买成功", "4.9");
        } else if (currentPage.equals("FrameRateCutPage")) {
            Analytics.logEvent("插帧补帧_裁剪页_pro_年订阅购买成功", "4.9");
        }
        // ----  分割线
        else if (currentPage.equals("导入照片")) {
            Analytics.logEvent("导入照片_年订阅购买成功", "5.2");
        }
        // ----  分割线
        else if (currentPage.equals("首页礼物盒")) {
            Analytics.logEvent("首页礼物盒_specialoffer_内购页_年订阅购买成功", "5.2");
        }
        // ----  分割线
        else if (currentPage.equals("Speed Up")) {
            // Both "Speed Up" and "Remove Wm" contain a space, and a key without it matches no
            // branch.
            Analytics.logEvent("图片增强_speedup_年订阅购买成功", "5.4");
        }
        else if (currentPage.equals("Remove Wm")) {
            Analytics.logEvent("图片增强_去水印_内购页_年订阅购买成功", "5.5");
        }
    }

    /**
     * Logs every event for a completed one-time purchase, in the same order as
     * reportYearlyPurchase: total event, region-gated log, AB event, two fixed events, the
     * splash-or-normal split, then one page event. Its page chain is shorter. "ToonStartBtn",
     * "ToonProBtn", "ServerFinishDialog", "FrameRate", "FrameRateCutPage", "导入照片", "首页礼物盒", "Speed
     * Up" and "Remove Wm" have no branch here, so those keys log only the common events.
     */
    public static void reportOneTimePurchase() {
        // Unconditional total for one-time purchases, kept apart from the yearly total.
        Analytics.logEvent("一次性买断_总购买成功", "1.3");

        // Same SIM and region gate as the yearly method, but the appended prefix marks a one-time
        // purchase.
        if (RegionUtils.isSimReady() && !RegionUtils.isRestrictedRegion()) {
            LogUtil.appendLog(new StringBuilder("增强超分试用_内购_买断_"), "3.8");
        }

        // 三年买断购买成功
        if (BaseApplication.abTestGroup == 2) {
            Analytics.logEvent("周订阅AB测_B版_三年买断购买成功", "3.9");
        }

        // This event and the next one are logged on every one-time purchase, whatever currentPage
        // holds.
        Analytics.logEvent("主页_C版_一次性买断成功", "2.8");

        Analytics.logEvent("内购按钮_B版_一次性买断成功", "2.4");

        // Independent of the page chain, so each call logs one splash or normal event.
        // "SplashActivity" then matches nothing further.
        if (currentPage.equals("SplashActivity")) {  // 开屏内购页
            Analytics.logEvent("闪屏内购页_成功购买买断", "1.7");
        } else { // 普通内购页
            Analytics.logEvent("普通内购页_B版_三年买断购买成功", "3.6");
        }

        // First match wins and each key appears once, so at most one page event is logged.
        // MainActivity may also add a template event.
        if (currentPage.equals("MainActivity")) {
            Analytics.logEvent("首页_PRO_一次性买断成功", "1.3");

            // Checked only on the MainActivity path. Values outside 1 and 2 add nothing.
            if (VipManager.templateType == 1) {
                Analytics.logEvent("FA模板选择_内购_三年买断", "2.7");
            } else if (VipManager.templateType == 2) {
                Analytics.logEvent("FA模板选择_选择模板_内购_三年买断", "2.7");
            }
        } else if (currentPage.equals("EnhanceEditActivity")) {
            Analytics.logEvent("增强页_PRO_一次性买断成功", "1.3");
        } else if (currentPage.equals("ProcessingInterruptedDialog")) {
            Analytics.logEvent("图片增强_退出处理广告_移除_一次性买断成功", "1.3");
        } else if (currentPage.equals("NoCreditAskToBuyDialog")) {
            Analytics.logEvent("图片增强_增加次数广告_无限_一次性买断成功", "1.3");
        } else if (currentPage.equals("AddingChanceInterruptedDialog")) {
            Analytics.logEvent("图片增强_退出次数广告_移除_一次性买断成功", "1.3");
        } else if (currentPage.equals("CreditTips")) {
            Analytics.logEvent("首页_加号_内购_一次性买断成功", "1.3");
        } else if (currentPage.equals("ColorizeEditActivity")) {
            Analytics.logEvent("黑白上色页_PRO_一次性买断成功", "1.7");
        } else if (currentPage.equals("ColorizeNoCreditAskToBuyDialog")) {
            Analytics.logEvent("黑白上色_增加次数弹窗_进入_一次性买断成功", "1.7");
        } else if (currentPage.equals("ColorizeProcessingInterruptedDialog")) {
            Analytics.logEvent("黑白上色_退出处理广告_移除_一次性买断成功", "1.7");
        } else if (currentPage.equals("SettingActivity")) {
            Analytics.logEvent("内购页_设置页_PRO_一次性买断成功", "1.9");
        } else if (currentPage.equals("BlurActivity")) {
            Analytics.logEvent("编辑页_背景虚化_人像_保存_一次性买断成功", "2.0");
        } else if (currentPage.equals("BlurHistorySave")) {
            Analytics.logEvent("历史页_背景虚化_更多_保存_一次性买断成功", "2.0");
        } else if (currentPage.equals("BlurHistoryShare")) {
            Analytics.logEvent("历史页_背景虚化_更多_分享_一次性买断成功", "2.0");
        } else if (currentPage.equals("RetouchActivity")) {
            Analytics.logEvent("编辑页_杂物擦除_保存_内购_一次性买断成功", "2.0");
        } else if (currentPage.equals("RetouchHistorySave")) {
            Analytics.logEvent("历史页_杂物擦除_更多_保存_一次性买断成功", "2.0");
        } else if (currentPage.equals("RetouchHistoryShare")) {
            Analytics.logEvent("历史页_杂物擦除_更多_分享_一次性买断成功", "2.0");
        }
        // ------------------------------ 分割线
        else if (currentPage.equals("GLAutoBeautyActivity")) {
            Analytics.logEvent("内购页_人脸增强页_PRO_一次性买断成功", "2.1");
        } else if (currentPage.equals("SelfieNoCreditAskToBuyDialog")) {
            Analytics.logEvent("内购页_人脸增强_增加次数弹窗_进入_一次性买断成功", "2.1");
        } else if (currentPage.equals("SelfieAddingChanceInterruptedDialog")) {
            Analytics.logEvent("内购页_人脸增强_增加次数弹窗_进入_一次性买断成功", "2.1");
        } else if (currentPage.equals("SelfieProcessingInterruptedDialog")) {
            Analytics.logEvent("内购页_人脸增强_退出处理广告_移除_一次性买断成功", "2.1");
        }
        //  ---------- 分割线
        else if (currentPage.equals("FromServerEnhanceStartBtn")) {
            Analytics.logEvent("图片增强_超分_内购_进入_一次性买断成功", "2.1");
        } else if (currentPage.equals("FromServerColorizeStartBtn")) {
            Analytics.logEvent("黑白上色_超分_内购_进入_一次性买断成功", "2.6");
        }
        //  ---------- 分割线
        else if (currentPage.equals("FromAlbumServerEnhanceStartBtn")) {
            Analytics.logEvent("照片扫描_编辑页_照片修复_内购页_三年买断", "3.1");
        } else if (currentPage.equals("FromAlbumServerColorizeStartBtn")) {
            Analytics.logEvent("照片扫描_编辑页_黑白上色_内购页_三年买断", "3.1");
        } else if (currentPage.equals("upgradeDialog")) {
            Analytics.logEvent("照片扫描_立即升级弹窗_内购页_三年买断", "3.1");
        }
        // ----- 分割线
        else if (currentPage.equals("FaceAnimActivityPro")) {
            Analytics.logEvent("FA编辑页_内购_三年买断", "2.7");
        } else if (currentPage.equals("FaceAnimWatchAdCountDownTipDialog")) {
            Analytics.logEvent("FA编辑页_任务弹窗_内购页_三年买断", "2.7");
        } else if (currentPage.equals("FaceAnimProcessingInterruptedDialog")) {
            Analytics.logEvent("FA编辑页_退出处理广告_内购页_三年买断", "2.7");
        }
        //  -------- 分割线
        else if (currentPage.equals("SelfieGallery")) {
            Analytics.logEvent("人像美颜_编辑页_预览_保存_内购页_三年买断", "2.8");
        } else if (currentPage.equals("SelfieSave")) {
            Analytics.logEvent("人像美颜_编辑页_保存_内购页_三年买断", "2.8");
        }
        // ------- 分割线
        else if (currentPage.equals("AlbumFaChooseActivity")) {
            Analytics.logEvent("照片扫描_编辑页_FA_内购页_三年买断", "3.3");
        }
        // ----- 分割线
        else if (currentPage.equals("OnceServerTrial")) {
            Analytics.logEvent("增强超分试用_其他地区_保存_内购页_三年买断", "3.8");
        }
        // ----- 分割线
        else if (currentPage.equals("ServerTrialSave2")) {
            // The region name is concatenated at call time, as in the yearly method, so the
            // resulting event name varies by region.
            Analytics.logEvent("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页_三年买断", "3.8");
        }
        // -------- 分割线
        else if (currentPage.equals("EnhanceWatchAdCountDownTipDialog")) {
            Analytics.logEvent("图片增强_任务弹窗_移除广告_三年买断成功", "3.6");
        }
        // ----- 分割线
        else if (currentPage.equals("ColorizeWatchAdCountDownTipDialog")) {
            Analytics.logEvent("黑白上色_任务弹窗_移除广告_三年买断成功", "3.6");
        }
        // ----- 分割线
        else if (currentPage.equals("DeScratchStartBtn")) {
            Analytics.logEvent("划痕修复_编辑页_开始处理_三年买断购买成功", "3.8");
        } else if (currentPage.equals("DeScratchProBtn")) {
            Analytics.logEvent("划痕修复_编辑页_pro_三年买断购买成功", "3.8");
        } else if (currentPage.equals("DeScratchTutorialBtn")) {
            Analytics.logEvent("划痕修复_编辑页_开始处理_三年买断购买成功", "3.8");
        } else if (currentPage.equals("DeScratch")) {
            Analytics.logEvent("划痕修复_图片增强入口_打开_内购页_三年订阅购买成功", "3.8");
        }
        // ----- 分割线
        else if (currentPage.equals("AlbumEnhance")) {
            Analytics.logEvent("照片扫描_编辑页_照片修复_内购页_三年订阅购买成功", "4.0");
        } else if (currentPage.equals("AlbumColorize")) {
            Analytics.logEvent("照片扫描_编辑页_黑白上色_内购页_三年订阅购买成功", "4.0");
        } else if (currentPage.equals("AlbumDeScratch")) {
            Analytics.logEvent("照片扫描_编辑页_划痕修复_内购页_三年订阅购买成功", "4.0");
        }
        // ----- 分割线
        else if (currentPage.equals("ServerCustomToon")) {
            Analytics.logEvent("图片增强_自定义_卡通_内购页_三年订阅购买成功", "4.1");
        } else if (currentPage.equals("ServerCustomColorize")) {
            Analytics.logEvent("图片增强_自定义_上色_内购页_三年订阅购买成功", "4.1");
        } else if (currentPage.equals("ServerCustomDeScratch")) {
            Analytics.logEvent("图片增强_自定义_去划痕_内购页_三年订阅购买成功", "4.1");
        }
    }

}
