/*
 * Counts one app open in shared preferences. If the stored agreement flag is true, it starts the
 * splash work on the thread pool; otherwise it shows PrivacyDialog and leaves the next step to
 * SplashListener. onSplashFinished opens SplashPageActivity and closes this screen.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;

import app.callback3.SplashListener;
import app.callback3.SplashTask;
import app.dialog2.PrivacyDialog;

/**
 * 启动页：用户同意隐私协议后才走开屏流程（等待开屏广告、展示或跳过），结束后进入引导页。
 * 未同意时先弹出隐私弹窗，同意后由弹窗的关闭回调继续开屏流程。
 */
public class SplashActivity extends AppCompatActivity {

    public PrivacyDialog privacyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // each launch counts as one open of the app (the home screen's rating prompt reads it)
        SpUtil.putInt2("KEY_NON_MOTIVATION_RATE_OPEN_APP", SpUtil.getInt2("KEY_NON_MOTIVATION_RATE_OPEN_APP", 0) + 1);
        if (SpUtil.getBoolean2("SP_CN_IS_AGREE_USE_APP", false)) {
            HandlerUtil.threadPool.submit(new SplashTask(this, 0));
        } else {
            privacyDialog = new PrivacyDialog(this, new SplashListener(this));
            privacyDialog.show();
        }
    }

    public void onSplashFinished() {
        // The splash work may end after the user has left, so a finishing or destroyed screen does
        // not start the next one.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        startActivity(new Intent(this, SplashPageActivity.class));
        finish();
    }
}
