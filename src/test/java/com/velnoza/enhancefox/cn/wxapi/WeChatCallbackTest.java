/*
 * Builds the intents WeChat would send back to the sign-in and pay callback screens, using the
 * SDK's MMessageActV2 sender, and starts each screen from one. The sign-in test first opens
 * settings and taps login, and the pay test opens the purchase screen with a fake WeChat package
 * installed and taps purchase, so each callback arrives after a request. Every answer carrying the
 * token closes its screen, with the toast depending on the error code. The store server cannot be
 * reached, so no answer leaves the user signed in or with VIP. An intent without the token is
 * neither read nor finished.
 */
package com.velnoza.enhancefox.cn.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.billing.VipManager;

/** WeChat's answers to a sign-in and a payment reach their callback screens, which close after each. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    /** The intent WeChat sends back to this app's callback screen, made by the SDK's own sender. */
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp, boolean token) {
        // The response writes its fields into the bundle; this bundle is the payload in both the
        // forged and the genuine intent.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        if (!token) { // another app's forgery
            return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle);
        }
        // This token key is what the SDK checks to accept a bundle as coming from WeChat.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Earlier started activities are cleared so the next one read back is the intent this send
        // produced.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Resets toasts before each answer so assertions see only this answer's toast, and idles so
     * work posted by the screen has run.
     */
    private static <T extends Activity> T answer(Class<T> entry, BaseResp resp, boolean token) {
        ShadowToast.reset();
        T screen = Robolectric.buildActivity(entry, fromWeChat(entry, resp, token)).setup().get();
        AppFlow.idle();
        return screen;
    }

    /**
     * Every sign-in answer carries the same code; only errCode changes what the callback screen
     * does.
     */
    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "c0de";
        return resp;
    }

    @Test
    public void signInAnswersCloseTheCallbackAndNobodyIsSignedIn() {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.iv_setting).performClick();
        AppFlow.idle();
        SettingActivity settings = AppFlow.next(home, SettingActivity.class);
        settings.loginBtn.performClick();
        AppFlow.idle();

        // the code is handed on for the store server, which can't be reached: still signed out
        assertTrue(answer(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK), true).isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, settings.loginBtn.getVisibility());
        assertEquals(settings.getString(R.string.cn_not_login), settings.userNameTV.getText().toString());

        // The cancel and denied codes each show their own toast text.
        assertTrue(answer(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_USER_CANCEL), true).isFinishing());
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        answer(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_AUTH_DENIED), true);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // a pay answer sent to the sign-in screen is not handled; one that is not from WeChat is not read
        assertTrue(answer(WXEntryActivity.class, new PayResp(), true).isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The forged intent keeps the screen open and shows no toast, since its bundle is never
        // parsed.
        assertFalse(answer(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_AUTH_DENIED), false).isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payAnswersLeaveTheUserUnpaid() {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.iv_pro).performClick();
        PurchaseBActivity screen = AppFlow.next(home, PurchaseBActivity.class);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm lets the purchase tap go on to a WeChat
        // payment.
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        screen.findViewById(R.id.btn_purchase).performClick();
        AppFlow.idle();

        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        // A failed and a cancelled payment both close the pay screen.
        assertTrue(answer(WXPayEntryActivity.class, failed, true).isFinishing());
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(WXPayEntryActivity.class, cancelled, true).isFinishing());
        // a paid answer still needs the store server's word
        assertTrue(answer(WXPayEntryActivity.class, new PayResp(), true).isFinishing());
        // Even a successful answer does not grant VIP, because that needs the unreachable store
        // server.
        assertFalse(VipManager.hasVip());
        // a sign-in answer sent to the pay screen is dropped
        assertTrue(answer(WXPayEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK), true).isFinishing());
    }
}
