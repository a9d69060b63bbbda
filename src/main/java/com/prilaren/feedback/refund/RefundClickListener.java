/*
 * Forwards a click on a refund progress row to whatever result callback the row's adapter holds at
 * click time, passing the refund captured when the row was bound. Nothing happens if no callback
 * is set.
 */
package com.prilaren.feedback.refund;

import com.prilaren.feedback.refund.model.WechatRefund;

import app.callback4.ResultCallback;

import listener.ActionCallback;

public class RefundClickListener implements ActionCallback {

    public final RefundProgressAdapter.ProgressViewHolder holder;
    public final WechatRefund refund;

    public RefundClickListener(RefundProgressAdapter.ProgressViewHolder holder, WechatRefund refund) {
        this.holder = holder;
        this.refund = refund;
    }

    @Override
    public void onAction() {
        ResultCallback<WechatRefund> callback = holder.getCallback();
        if (callback != null) {
            callback.onResult(refund);
        }
    }
}
