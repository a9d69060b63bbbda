// Stand-in for the WeChat billing library's signed-in user record.
package com.velnoza.wechatpay;

public class UserInfo {
    public String nickname;
    public String avatar;
}
