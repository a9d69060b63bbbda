// Stand-in for the WeChat billing library's order record.
package com.velnoza.wechatpay;

public class WxEnhanceFoxOrderItem {
    public String goodsId;
    public String totalFee;
    public long buyTime;
}
