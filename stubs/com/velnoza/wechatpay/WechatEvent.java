// Stand-in for the WeChat billing library's sign-in event (com.velnoza.wechatpay), which is not rebuilt here.
package com.velnoza.wechatpay;

public class WechatEvent {
    /** 1 login success, 2 login failure, 3 logout success, 4 logout failure. */
    public final int type;

    public WechatEvent(int type) {
        this.type = type;
    }
}
