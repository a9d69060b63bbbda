package com.velnoza.covert;

/**
 * Callback for the four outcomes of a gift-code redemption: invalid code, already redeemed,
 * success, or network failure.
 */
public interface CovertCodeCallback {
    /**
     * 礼品码不合法回调
     */
    void onGiftCodeInvalid();

    /**
     * 礼品码已兑换回调
     */
    void onGiftCodeConverted();

    /**
     * 礼品码兑换成功回调
     */
    void onGiftCodeConvertSuccess();

    /**
     * 网络请求失败回调
     */
    void onNetworkFail();
}
