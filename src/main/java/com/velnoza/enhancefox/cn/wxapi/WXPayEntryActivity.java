/*
 * Handles WeChat SDK callbacks for payment: the launching intent and any later one go to
 * handleIntent, which calls onReq or onResp here. Payment responses are forwarded to
 * WxPostMan.weixinPay, and every response finishes the activity.
 */
package com.velnoza.enhancefox.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnoza.wechatpay.WxPostMan;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	public IWXAPI api;
	@Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Errors from handling the launch intent are printed and the activity stays open, as only
        // onResp calls finish.
        try{
	        Intent intent = getIntent();
	        api.handleIntent(intent, this);
        }catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the launching one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses are passed on, unchanged, to WxPostMan.weixinPay.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			WxPostMan.getInstance().weixinPay(resp);
		}
		finish();
	}
}
