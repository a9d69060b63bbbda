/*
 * Runs the promotion purchase screen. It has a banner pager that starts at item 1, six controls
 * sharing one click listener class by kind number, and the promotion option selected at start. A
 * countdown timer ticks every 500 ms, and the banner position lives in currentPage, pageIndex and
 * elapsedTime. selectTab restarts the auto-advance, and purchase passes a sku to WxBillingManager.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityNewYearBinding;

import com.velnoza.wechatpay.WxBillingManager;

import app.callback3.PromotionBannerAdapter;
import app.callback3.PromotionClickListener;
import app.callback3.PromotionCountDownTimer;
import app.callback3.PromotionPageListener;

/**
 * 活动内购页：活动期间（PromotionManager）代替普通内购页，多一个活动年卡档位，默认选中。
 */
public class PromotionPurchaseActivity extends BillingActivity {

    public ActivityNewYearBinding binding;
    public String promotionSku = "enhancefox_vip_1year202210discount_cc3a3beea476325a";
    public int currentPage = 1;
    public int pageIndex = 1;
    public long elapsedTime;
    // the banner moves on every 3 s; the timer ticks every 500 ms
    public long switchInterval = 3000L;
    public PromotionCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewYearBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.viewPager.setAdapter(new PromotionBannerAdapter(this));
        binding.viewPager.addOnPageChangeListener(new PromotionPageListener(this));
        // false jumps to item 1 without a scroll animation, matching currentPage and pageIndex,
        // which both start at 1.
        binding.viewPager.setCurrentItem(1, false);
        findViewById(R.id.tv_restore).setOnClickListener(new PromotionClickListener(this, 0));
        findViewById(R.id.iv_close).setOnClickListener(new PromotionClickListener(this, 1));
        binding.tabMonth.setOnClickListener(new PromotionClickListener(this, 2));
        binding.tabPromotion.setOnClickListener(new PromotionClickListener(this, 3));
        binding.tabHalfYear.setOnClickListener(new PromotionClickListener(this, 4));
        findViewById(R.id.btn_purchase).setOnClickListener(new PromotionClickListener(this, 5));
        // This runs while no tab is selected yet, so the early return is skipped and the promotion
        // option starts selected.
        onOptionClick();
        // Long.MAX_VALUE is passed as the length with a 500 ms tick; onDestroy cancels the timer.
        countDownTimer = new PromotionCountDownTimer(this, Long.MAX_VALUE, 500L);
        countDownTimer.start();
    }

    /**
     * Selects the promotion option.
     */
    public void onOptionClick() {
        // Tapping the option that is already selected returns early, so its views are not set
        // again.
        if (binding.tabPromotion.isSelected()) {
            return;
        }
        binding.promotionMark.setVisibility(View.VISIBLE);
        binding.tabPromotion.setSelected(true);
        binding.bgPromotion.setBackgroundResource(R.drawable.purchase_tab_selected);
        binding.tabMonth.setSelected(false);
        binding.tabHalfYear.setSelected(false);
        binding.bgMonth.setBackground(null);
        binding.bgHalfYear.setBackground(null);
        binding.promotionHint.setVisibility(View.VISIBLE);
        binding.promotionDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Called with the banner shown, 0 to 4: the auto-advance goes on from it after a full interval.
     */
    public void selectTab(int index) {
        // For example, with currentPage 2, pageIndex becomes 2 and elapsedTime 0, so the next
        // automatic move waits the whole 3000 ms.
        pageIndex = currentPage;
        elapsedTime = 0L;
    }

    public void purchase(String sku) {
        // Billing goes through the shared WxBillingManager instance with the sku string it is
        // given.
        WxBillingManager.getInstance().purchaseGood(sku);
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so that no tick reaches the views after the screen is
        // gone; the null check covers a timer that was never created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
