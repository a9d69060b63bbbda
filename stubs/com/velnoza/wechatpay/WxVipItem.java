// Stand-in for the WeChat billing library's purchase record.
package com.velnoza.wechatpay;

public class WxVipItem {
    public String item;
    public long expiredTime;

    public WxVipItem() {
    }

    public WxVipItem(String item, long expiredTime) {
        this.item = item;
        this.expiredTime = expiredTime;
    }
}
