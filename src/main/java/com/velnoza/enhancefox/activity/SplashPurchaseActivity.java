/*
 * Gives six links and buttons SplashPurchaseClickListener with indices 0 to 5. The month and year
 * tabs set the SKU kept in selectedSku, which starts as the yearly one. Layout work for the top
 * image and the bottom layout is posted so that it runs after onCreate returns.
 */
package com.velnoza.enhancefox.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivitySplashBinding;

import app.callback3.ActionRunnable;
import app.callback3.SplashPurchaseClickListener;
import app.callback3.TaskRunnable2;

/**
 * 引导结束后的内购页（主页在它下面）：月度或年度会员，默认年度，可恢复购买。
 */
public class SplashPurchaseActivity extends BillingActivity {

    public ActivitySplashBinding binding;
    public String selectedSku = "enhancefox_vip_1year_249b76a034eaddee";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        findViewById(R.id.tv_restore).setOnClickListener(new SplashPurchaseClickListener(this, 0));
        findViewById(R.id.iv_close).setOnClickListener(new SplashPurchaseClickListener(this, 1));
        findViewById(R.id.btn_purchase).setOnClickListener(new SplashPurchaseClickListener(this, 2));
        findViewById(R.id.tv_privacy).setOnClickListener(new SplashPurchaseClickListener(this, 3));
        findViewById(R.id.tv_agreement).setOnClickListener(new SplashPurchaseClickListener(this, 4));
        findViewById(R.id.tv_vip_term).setOnClickListener(new SplashPurchaseClickListener(this, 5));
        findViewById(R.id.tab_month).setOnClickListener(v -> selectSku("enhancefox_vip_month_36f49da03299b520"));
        findViewById(R.id.tab_year).setOnClickListener(v -> selectSku("enhancefox_vip_1year_249b76a034eaddee"));
        // Sets the tabs' selected state for the starting SKU before any tap.
        selectSku(selectedSku);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the image's width and height are read and no bitmap is
        // built; ActionRunnable receives these options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.splash_purchase_top, options);
        binding.topImage.post(new ActionRunnable(this, options));
        binding.bottomLayout.post(new TaskRunnable2(this));
    }

    public void selectSku(String sku) {
        selectedSku = sku;
        // Either known SKU selects exactly one tab; any other string would clear both.
        findViewById(R.id.tab_month).setSelected(sku.equals("enhancefox_vip_month_36f49da03299b520"));
        findViewById(R.id.tab_year).setSelected(sku.equals("enhancefox_vip_1year_249b76a034eaddee"));
    }

}
