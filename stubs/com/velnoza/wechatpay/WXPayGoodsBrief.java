// Stand-in for the WeChat billing library's goods price record.
package com.velnoza.wechatpay;

public class WXPayGoodsBrief {
    /** Price in whole fen, as text. */
    public String price;
}
