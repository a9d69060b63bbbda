/*
 * Tracks enhancement credits as counters in SpUtil preferences ("eh_times", "ad_times",
 * "purchased_credit", "super_times") plus a per-day ad-watch count. VIP users, as reported by
 * VipManager.isVipNow, skip ad grants, eh grants and normal consumption, while super times ignore
 * VIP status. Free users hit a limit when the app was installed more than seven days ago or when
 * more than ten counted projects exist. requestTrialConfig sets trialEnabled from a remote JSON
 * config and starts a separate remaining-trials request, so hasEnhanceQuota sees default values
 * until those callbacks land. A single shared instance is reached through getInstance.
 */
package app.billing;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.http.resposeBean.ResponseBean;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.server.IntResultCallback;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TimeUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.dispatch4.ApiClient;
import app.gfx.RenderUtils;

public class CreditManager {
    /**
     * Written only by the requestTrialConfig callbacks; it stays false before a response and
     * becomes false on failure, on a missing key or on a parse error.
     */
    public boolean trialEnabled;
    /**
     * Read by hasEnhanceQuota, where -1 or a positive count enables the local credit check;
     * nothing in this class assigns it.
     */
    public int remainingTrials;
    /**
     * Created eagerly; getInstance only builds a new one if this field has been nulled.
     */
    public static CreditManager pinstance = new CreditManager();

    public static CreditManager getInstance() {
        if (pinstance == null) {
            pinstance = new CreditManager();
        }
        return pinstance;
    }

    /**
     * Adds one eh credit for free users; a VIP user returns with the stored count unchanged.
     */
    public void addEhTime() {
        if (VipManager.isVipNow()) {
            return;
        }
        int eh_times = SpUtil.getInt2("eh_times", 0);
        SpUtil.putInt2("eh_times", ++eh_times);
    }

    /**
     * Adds the given amount to super_times whatever the VIP state; a negative argument lowers the
     * count.
     */
    public void addSuperTimes(int times) {
        int super_times = SpUtil.getInt2("super_times", 0);
        SpUtil.putInt2("super_times", super_times + times);
    }

    /**
     * Grants one ad credit to a free user and updates the daily ad count: if the last watch was
     * yesterday and the count was 3, it resets to 1; if it was earlier today and the count was 2,
     * it becomes 3.
     */
    public void addAdTimes() {
        if (VipManager.isVipNow()) {
            return;
        }
        int ad_times = SpUtil.getInt2("ad_times", 0);
        SpUtil.putInt2("ad_times", ++ad_times);
        int watchAdAddTimes = SpUtil.getInt2("WATCH_AD_ADD_TIMES", 0);
        // With no stored time the default is now, so a first-ever call counts as the same day and
        // the count goes from 0 to 1.
        long lastWatchAd = SpUtil.getLong("LAST_WATCH_AD_TIME", System.currentTimeMillis());
        boolean sameDay = TimeUtil.isSameDay(lastWatchAd, System.currentTimeMillis());
        if (sameDay) {
            SpUtil.putInt2("WATCH_AD_ADD_TIMES", ++watchAdAddTimes);
        } else {
            SpUtil.putInt2("WATCH_AD_ADD_TIMES", 1);
        }
        // The time is stored after every grant so the next call compares against this watch.
        SpUtil.putLong("LAST_WATCH_AD_TIME", System.currentTimeMillis());
    }

    /**
     * True while fewer than three ad grants were recorded today; a stored count from another day
     * is treated as 0.
     */
    public boolean canWatchAdToday() {
        int watchAdAddTimes = SpUtil.getInt2("WATCH_AD_ADD_TIMES", 0);
        long lastWatchAd = SpUtil.getLong("LAST_WATCH_AD_TIME", System.currentTimeMillis());
        boolean sameDay = TimeUtil.isSameDay(lastWatchAd, System.currentTimeMillis());
        if (!sameDay) {
            watchAdAddTimes = 0;
        }
        return watchAdAddTimes < 3;
    }

    /**
     * Can only be true for free users, as long as isFreeLimitReached is false; a VIP user gets
     * false. The first isVipNow result is discarded.
     */
    public boolean canUseEnhance() {
        VipManager.isVipNow();
        if (isNotPurchased()) {
            // 再检查使用上是否达到限制
            return !isFreeLimitReached();
        }
        return false;
    }

    /**
     * Returns false only when the trial is enabled, remainingTrials is -1 or positive, and
     * eh_times plus purchased_credit is at most 0; ad_times is not counted. Example: enabled, 2
     * trials left, eh 0, purchased 0 gives false, and every other case gives true.
     */
    public boolean hasEnhanceQuota() {
        // 检查服务器试用功能是否启用
        if (trialEnabled) {
            // 检查剩余试用次数
            int trials = remainingTrials;
            if (trials == -1 || trials > 0) {
                int eh_times = SpUtil.getInt2("eh_times", 0);
                int purchased_times = SpUtil.getInt2("purchased_credit", 0);
                if (purchased_times + eh_times <= 0) {
                    return false;
                }
                VipManager.isVipNow();
                isNotPurchased();
            }
        }
        return true;
    }

    /**
     * super_times is left out of this total.
     */
    public int getTotalTimes() {
        int eh_times = SpUtil.getInt2("eh_times", 0);
        int purchased_times = SpUtil.getInt2("purchased_credit", 0);
        int ad_times = SpUtil.getInt2("ad_times", 0);
        return eh_times + purchased_times + ad_times;
    }

    /**
     * Creates the id once as 32 hex characters from a dash-free random UUID followed by the
     * current millis, stores it, and returns the stored value on later calls.
     */
    public String getUserUuid() {
        String useruuid = SpUtil.getString("useruuid", "");
        if (TextUtils.isEmpty(useruuid)) {
            String uuid = UUID.randomUUID().toString().replace("-", "");
            useruuid = uuid + System.currentTimeMillis();
            SpUtil.putString("useruuid", useruuid);
        }
        return useruuid;
    }

    public boolean isNotPurchased() {
        return !VipManager.isVipNow();
    }

    public boolean canUseTrial() {
        return !VipManager.isVipNow() && CreditManager.getInstance().hasEnhanceQuota();
    }

    /**
     * For free users this returns true if the install is more than seven days old, or if more than
     * ten projects of types 0, 1, 9, 11 or 12 exist. VIP users always get false.
     */
    public boolean isFreeLimitReached() {
        if (isNotPurchased()) {
            boolean b = false;
            if (isNotPurchased()) {
                PackageManager pm = BaseApplication.appContext.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = pm.getPackageInfo(BaseApplication.appContext.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                long firstInstallTime;
                // When package info cannot be read, the install time falls back to now, so the age
                // is 0 and the seven-day test passes.
                if (packageInfo != null) {
                    firstInstallTime = packageInfo.firstInstallTime;
                } else {
                    firstInstallTime = System.currentTimeMillis();
                }
                long differ = System.currentTimeMillis() - firstInstallTime;
                if (differ > TimeUnit.DAYS.toMillis(7)) {
                    b = true;
                }
            }
            if (b) {
                return true;
            }
            // Iterates over a copy so that changes to the manager's list during the count do not
            // affect the loop.
            ArrayList<Project> list = new ArrayList<>(ProjectDataManager.getInstance().getProjects());
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                Project project = list.get(i);
                // 计入免费次数限制的项目类型
                switch (project.type) {
                    case 0:
                    case 1:
                    case 9:
                    case 11:
                    case 12:
                        count += 1;
                        // The eleventh counted project returns true; exactly ten counted projects
                        // let the method fall through to false.
                        if (count > 10) {
                            return true;
                        }
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Takes one super time if any is left and reports whether it did; VIP status is not checked.
     */
    public boolean consumeSuperTimes() {
        int super_times = SpUtil.getInt2("super_times", 0);
        if (super_times > 0) {
            SpUtil.putInt2("super_times", --super_times);
            return true;
        }
        return false;
    }

    /**
     * For free users this takes exactly one credit, in the order eh_times, then ad_times, then
     * purchased_credit. It does nothing when all three are 0.
     */
    public void consumeTimes() {
        if (VipManager.isVipNow()) {
            return;
        }
        int eh_times = SpUtil.getInt2("eh_times", 0);
        int ad_times = SpUtil.getInt2("ad_times", 0);
        if (eh_times > 0) {
            SpUtil.putInt2("eh_times", --eh_times);
        } else if (ad_times > 0) {
            SpUtil.putInt2("ad_times", --ad_times);
        } else {
            int purchased_times = SpUtil.getInt2("purchased_credit", 0);
            if (purchased_times > 0) {
                SpUtil.putInt2("purchased_credit", --purchased_times);
            }
        }
    }

    // 获取试用功能的状态
    public void requestTrialConfig() {
        // The response arrives asynchronously through the callback below, so trialEnabled is not
        // updated when this method returns.
        HttpUtil.get(RenderUtils.getVersionedUrl("config/trial.json"), new TypeReference<JSONObject>() {
        }, new HttpUtil.CallBack() {
            @Override
            public void onFailure(ResponseBean responseBean) {
                CreditManager.getInstance().trialEnabled = false;
                responseBean.toString();
            }

            @Override
            public void onResponse(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                try {
                    if (jsonObject.has("isEnhanceServerTrial")) {
                        CreditManager.getInstance().trialEnabled = jsonObject.getBoolean("isEnhanceServerTrial");
                    } else {
                        CreditManager.getInstance().trialEnabled = false;
                    }

                } catch (Exception e) {
                    CreditManager.getInstance().trialEnabled = false;
                }
            }
        });

        // 获取剩余试用次数
        InferenceClient inferenceClient = InferenceClient.Holder.INSTANCE;
        // This request is independent of the config request above, and the order in which the two
        // complete is not fixed.
        ApiClient.SingletonHolder.instance.get(
                InferenceClient.getBaseUrl(false),
                "enhancefox/lefttrial",
                new IntResultCallback(inferenceClient)
        );
    }
}
