package com.prilaren.feedback.refund.model;

/**
 * One step of a refund request's review: status 0 waiting, 1 refunded, other refused (with its
 * short text), and when the step was made (ms).
 */
public class WechatRefundProgress {
    public int progressStatus;
    public String shortText;
    public long gmtCreate;
}
