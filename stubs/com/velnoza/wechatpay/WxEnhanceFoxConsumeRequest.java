// Stand-in for the WeChat billing library's card consume request.
package com.velnoza.wechatpay;

public class WxEnhanceFoxConsumeRequest {
    public String deviceCode;
    public String unionId;
    public int count;
    public String vipItem;
}
