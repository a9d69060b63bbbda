/*
 * Shows the member service-terms layout; its only wiring is a ViewClickListener, built with this
 * activity, on the icon image.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;

/**
 * 会员服务条款页面，点击返回图标关闭。
 */
public class VipServiceTermActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_service_term);
        findViewById(R.id.icon_image).setOnClickListener(new ViewClickListener(this));
    }
}
