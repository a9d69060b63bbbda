/*
 * Decides on create whether to show an app-open ad. It finishes at once for VIP users, or when
 * five ads have already been shown on the same day as the last one. Otherwise AppOpenAdManager
 * shows the splash ad, and HotStartAdCallback, given the same-day flag and today's count, handles
 * what follows.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TimeUtil;

import app.ads.AppOpenAdManager;
import app.billing.VipManager;
import app.callback3.HotStartAdCallback;

/**
 * 热启动页：应用从后台回到前台时展示开屏广告，广告结束或没有广告时关闭。
 * 会员不展示；同一天最多展示5次。
 */
public class HotStartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_start);
        // With no stored time, the default 0 is compared against now, so sameDay is false and the
        // count does not block the ad.
        boolean sameDay = TimeUtil.isSameDay(SpUtil.getLong("LAST_SHOW_OPEN_AD", 0), System.currentTimeMillis());
        int showCount = SpUtil.getInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", 0);
        // For example, sameDay true with a count of 5 skips the ad, while a count of 4 shows it.
        if (VipManager.hasVip() || (sameDay && showCount >= 5)) {
            finish();
            return;
        }
        AppOpenAdManager.getInstance().showSplash(this, new HotStartAdCallback(this, sameDay, showCount));
    }
}
