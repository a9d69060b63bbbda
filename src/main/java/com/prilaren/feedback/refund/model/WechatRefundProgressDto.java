package com.prilaren.feedback.refund.model;

import java.util.List;

/**
 * A refund request with its review steps, newest first.
 */
public class WechatRefundProgressDto {
    public WechatRefund refund;
    public List<WechatRefundProgress> refundProgressList;
}
