// Stand-in for the WeChat billing library's user store; no WeChat sign-in happens here, so no user is stored.
package com.velnoza.wechatpay;

import java.util.UUID;

public class WxDataManager {
    private static final WxDataManager INSTANCE = new WxDataManager();

    private final String uuid = UUID.randomUUID().toString();
    String unionId = "";
    String userInfo = "";

    public static WxDataManager getInstance() {
        return INSTANCE;
    }

    public String getUserWeixinUnionId() {
        return unionId;
    }

    public String getUserWeixinInfo() {
        return userInfo;
    }

    public String getUserUUID() {
        return uuid;
    }
}
