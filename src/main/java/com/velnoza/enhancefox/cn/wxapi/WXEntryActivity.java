/*
 * Handles WeChat SDK callbacks for login. onCreate creates the API object and gives it the
 * launching intent, onNewIntent does the same for intents delivered later, and handleIntent then
 * calls onReq or onResp on this activity. onResp turns a login result into a toast or passes the
 * returned code to WxPostMan.weixinLogin, then finishes the activity.
 */
package com.velnoza.enhancefox.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.wechatpay.WxPostMan;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler  {
	public IWXAPI api;
	@Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Errors thrown while handling the launch intent are printed and the activity stays open,
        // since only onResp calls finish.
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
		// setIntent makes later getIntent calls return this intent instead of the launching one.
		setIntent(intent);
        // Uses the api created in onCreate, which has run for any instance that receives
        // onNewIntent.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of other types skip the switch and only finish the activity; the ERR_OK
		// branch's cast needs type-1 responses to be SendAuth.Resp.
		if (resp.getType() == 1) {
			switch (resp.errCode) {
				// Denied and unsupported share the failure toast with the default case; only a
				// user cancel gets its own message.
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
				case BaseResp.ErrCode.ERR_UNSUPPORT:
					ToastUtil.showToastWithDuration("登录失败",Toast.LENGTH_SHORT);
					break;

				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastUtil.showToastWithDuration("取消登录",Toast.LENGTH_SHORT);
					break;
				case BaseResp.ErrCode.ERR_OK:
					String code = ((SendAuth.Resp) resp).code;//即为所需的code
					WxPostMan.getInstance().weixinLogin(code);
					break;
				default:
					ToastUtil.showToastWithDuration("登录失败",Toast.LENGTH_SHORT);
					break;
			}
		}
		// Runs for every response, so the activity closes right after the toast or the login call.
		finish();
	}
}
