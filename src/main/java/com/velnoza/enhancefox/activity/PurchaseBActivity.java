/*
 * Runs purchase screen B. onCreate fills the banner pager starting at item 1, gives nine controls
 * one click listener class by kind numbers 0 to 8, and selects the year tab. It then posts a
 * layout task for after attach and starts a banner timer with a 500 ms tick. The banner position
 * is kept in currentPage, bannerIndex and bannerElapsed, which selectTab resets.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityPurchaseBinding;

import com.velnoza.wechatpay.WxBillingManager;

import app.callback3.PurchaseBannerAdapter;
import app.callback3.PurchaseBannerTimer;
import app.callback3.PurchaseClickListener;
import app.callback3.PurchaseLayoutTask;
import app.callback3.PurchasePageChangeListener;

/**
 * 内购页（B版）：轮播图（首尾各多一页以便循环）、月/半年/年三个档位和微信支付，
 * 另有恢复购买、隐私政策、用户协议和会员服务条款入口。默认选中年档。
 */
public class PurchaseBActivity extends BillingActivity {

    public ActivityPurchaseBinding binding;
    public int currentPage = 1;
    public int bannerIndex = 1;
    public long bannerElapsed;
    // the banner moves on every 3 s; the timer ticks every 500 ms
    public long bannerInterval = 3000L;
    public PurchaseBannerTimer bannerTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPurchaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.bannerPager.setAdapter(new PurchaseBannerAdapter(this));
        binding.bannerPager.addOnPageChangeListener(new PurchasePageChangeListener(this));
        // Item 0 is the extra page before the first banner, so item 1 is the first real one; false
        // skips the scroll animation.
        binding.bannerPager.setCurrentItem(1, false);
        findViewById(R.id.tv_restore).setOnClickListener(new PurchaseClickListener(this, 0));
        findViewById(R.id.iv_close).setOnClickListener(new PurchaseClickListener(this, 1));
        binding.tabMonth.setOnClickListener(new PurchaseClickListener(this, 2));
        binding.tabYear.setOnClickListener(new PurchaseClickListener(this, 3));
        binding.tabHalfYear.setOnClickListener(new PurchaseClickListener(this, 4));
        findViewById(R.id.btn_purchase).setOnClickListener(new PurchaseClickListener(this, 5));
        findViewById(R.id.tv_privacy).setOnClickListener(new PurchaseClickListener(this, 6));
        findViewById(R.id.tv_agreement).setOnClickListener(new PurchaseClickListener(this, 7));
        findViewById(R.id.tv_vip_term).setOnClickListener(new PurchaseClickListener(this, 8));
        // This runs while no tab is selected yet, so the year tab's views are set up at start.
        selectYearTab();
        // Posted so that it runs after onCreate returns and the root is attached.
        binding.getRoot().post(new PurchaseLayoutTask(this, 0));
        // Long.MAX_VALUE is passed as the length; at a 500 ms tick, the 3000 ms bannerInterval is
        // six ticks. onDestroy cancels the timer.
        bannerTimer = new PurchaseBannerTimer(this, Long.MAX_VALUE, 500L);
        bannerTimer.start();
    }

    public void selectYearTab() {
        // A tap on the year tab while it is already selected returns early and leaves its views as
        // they are.
        if (binding.tabYear.isSelected()) {
            return;
        }
        binding.yearTag.setVisibility(View.VISIBLE);
        binding.tabYear.setSelected(true);
        binding.tabYearBg.setBackgroundResource(R.drawable.purchase_tab_selected);
        binding.tabMonth.setSelected(false);
        binding.tabHalfYear.setSelected(false);
        binding.tabMonthBg.setBackground(null);
        binding.tabHalfYearBg.setBackground(null);
        binding.yearHint.setVisibility(View.VISIBLE);
        binding.yearExtraLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called with the banner shown, 0 to 4: the auto-advance goes on from it after a full interval.
     */
    public void selectTab(int index) {
        // For example, with currentPage 3, bannerIndex becomes 3 and bannerElapsed 0, so the next
        // automatic move waits the whole 3000 ms.
        bannerIndex = currentPage;
        bannerElapsed = 0L;
    }

    public void purchase(String sku) {
        // The sku goes straight to the shared WxBillingManager instance; no tab state is checked
        // here.
        WxBillingManager.getInstance().purchaseGood(sku);
    }

    @Override
    public void onDestroy() {
        if (bannerTimer != null) {
            // The null check covers a timer that was never created; cancelling before
            // super.onDestroy keeps ticks from reaching a screen that is gone.
            bannerTimer.cancel();
        }
        super.onDestroy();
    }
}
