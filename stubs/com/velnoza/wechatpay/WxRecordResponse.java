// Stand-in for the WeChat billing library's purchase record reply.
package com.velnoza.wechatpay;

import java.util.List;

public class WxRecordResponse {
    public List<WxVipItem> record;
}
