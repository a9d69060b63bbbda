/*
 * Sets up the Pro card purchase screen. Product ids and their tiles are kept in two parallel
 * arrays, so goods[i] is the product shown by goodViews[i]. selectedGood names the chosen id, and
 * updateGoodSelection turns it into the tiles' selected state. Every tap goes to a
 * PurchaseProClickListener built with this activity and a numeric kind. Each onResume asks
 * ProCardManager to resync the card count through a PurchaseProCallback, and refreshPurchaseViews
 * prints proCardTimes.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityProInfoBinding;
import com.velnoza.enhancefox.manager.ProCardManager;

import app.callback3.PurchaseProCallback;
import app.callback3.PurchaseProClickListener;
import app.callback3.TaskRunnable2;

/**
 * Pro卡内购页：六档Pro卡（1、5、10、20、30、50次），需先微信登录才能购买；显示剩余次数，
 * 可查看购买记录。
 */
public class PurchaseProActivity extends BillingActivity {

    public static int DEFAULT_MODE;
    public static int DEFAULT_VALUE;

    public ActivityProInfoBinding binding;
    public String firstGood = "enhancefox_procard_1_bf3239dce31cb093";
    public String secondGood = "enhancefox_procard_5_e1498b310c17fefa";
    public String thirdGood = "enhancefox_procard_10_38873d4cb7a42070";
    public String fourthGood = "enhancefox_procard_20_e3c28607c480b7e8";
    public String fifthGood = "enhancefox_procard_30_e4a58ac0821ebc56";
    public String sixthGood = "enhancefox_procard_50_c87c61a7aafa7d30";
    /**
     * Field initializers run in textual order, so thirdGood is already set here. If this line
     * moved above thirdGood, selectedGood would start as null and no tile would be selected.
     */
    public String selectedGood = thirdGood;
    // 1 once the buy button was tapped
    public int payAction;
    /**
     * Remaining card count, which refreshPurchaseViews writes into tv_pro_card_times.
     */
    public int proCardTimes;
    private View[] goodViews;
    private String[] goods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        goods = new String[]{firstGood, secondGood, thirdGood, fourthGood, fifthGood, sixthGood};
        // These findViewById lookups only find the tiles because setContentView has already
        // attached the binding's root. Before that call, each lookup returns null.
        goodViews = new View[]{findViewById(R.id.good_first), findViewById(R.id.good_second), findViewById(R.id.good_third),
                findViewById(R.id.good_fourth), findViewById(R.id.good_fifth), findViewById(R.id.good_sixth)};
        // Kind codes in tile order: the first tile's listener gets 8 and the sixth gets 0. Codes
        // are matched to views by index only, so reordering one array without the other pairs them
        // wrongly.
        int[] kinds = {8, 7, 6, 5, 4, 0};
        for (int i = 0; i < goodViews.length; i++) {
            goodViews[i].setOnClickListener(new PurchaseProClickListener(this, kinds[i]));
        }
        findViewById(R.id.tv_privacy).setOnClickListener(new PurchaseProClickListener(this, 1));
        findViewById(R.id.tv_agreement).setOnClickListener(new PurchaseProClickListener(this, 2));
        findViewById(R.id.tv_vip_term).setOnClickListener(new PurchaseProClickListener(this, 3));
        findViewById(R.id.iv_close).setOnClickListener(new PurchaseProClickListener(this, 9));
        findViewById(R.id.tv_record).setOnClickListener(new PurchaseProClickListener(this, 10));
        findViewById(R.id.btn_purchase).setOnClickListener(new PurchaseProClickListener(this, 11));
        binding.loginLayout.setOnClickListener(new PurchaseProClickListener(this, 12));
        // View.post queues the task to run later on the UI thread, after onCreate has returned.
        binding.bannerView.post(new TaskRunnable2(this));
        // Draws the initial selection. With selectedGood equal to thirdGood, only good_third ends
        // up selected.
        updateGoodSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state and card count may have changed while WeChat was open.
        ProCardManager.getInstance().syncProCardTimes(new PurchaseProCallback(this));
    }

    public void updateGoodSelection() {
        for (int i = 0; i < goodViews.length; i++) {
            // Matches by string equality against the parallel goods array. If selectedGood equals
            // none of the six ids, every tile is cleared.
            goodViews[i].setSelected(goods[i].equals(selectedGood));
        }
    }

    /**
     * String.valueOf is needed because setText(int) would treat the count as a string resource id
     * instead of text to show.
     */
    public void refreshPurchaseViews() {
        ((TextView) findViewById(R.id.tv_pro_card_times)).setText(String.valueOf(proCardTimes));
    }
}
