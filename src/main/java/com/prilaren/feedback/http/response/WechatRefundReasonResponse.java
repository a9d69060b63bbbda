package com.prilaren.feedback.http.response;

import java.util.List;

/**
 * The refund reasons the refund form offers.
 */
public class WechatRefundReasonResponse {
    public List<WechatRefundReasonConfig> reasons;

    public static class WechatRefundReasonConfig {
        public String shortText;
    }
}
