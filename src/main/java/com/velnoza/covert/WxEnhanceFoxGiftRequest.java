/*
 * Holds the three strings of a gift-code redemption request, set together by the constructor, and
 * the integer response codes that a reply may carry.
 */
package com.velnoza.covert;

public class WxEnhanceFoxGiftRequest {

    private static final String TAG = "WxEnhanceFoxGiftRequest";

    /**
     * 回复码：-310表示输入的代码违法，-311表示该代码已经兑换过。
     */
    public static final int GIFT_RESPONSE_CODE_SUCCESS = 0;
    public static final int GIFT_RESPONSE_CODE_SERVER_ERROR = -1;
    public static final int GIFT_RESPONSE_CODE_ILLEGAL_GIFT_CODE = -310;
    public static final int GIFT_RESPONSE_CODE_GIFT_CODE_CONVERTED = -311;
    public static final int GIFT_RESPONSE_CODE_INPUT_ERROR = -3;

    /**
     * 设备号
     */
    public String deviceCode;

    /**
     * 当前已登录微信号对应的unionid。
     */
    public String unionId;
    /**
     * 礼品码
     */
    public String giftCode;

    /**
     * The fields are public and non-final, so callers can change them after construction. No
     * argument is checked for null or emptiness.
     */
    public WxEnhanceFoxGiftRequest(String deviceCode, String unionId, String giftCode) {
        this.deviceCode = deviceCode;
        this.unionId = unionId;
        this.giftCode = giftCode;
    }
}
