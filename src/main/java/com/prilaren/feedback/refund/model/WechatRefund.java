package com.prilaren.feedback.refund.model;

import java.io.Serializable;

/**
 * One WeChat refund request as the refund form fills it in: the order, its amount, the payer's
 * WeChat id and the reason.
 */
public class WechatRefund implements Serializable {
    public String wxorderNum;
    public float wxorderMoney;
    public String wxid;
    public String refundReason;
    public String refundReasonDetail;
}
