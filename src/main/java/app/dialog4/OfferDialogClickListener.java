/*
 * Handles clicks for a GiftBoxDialog. Action 0 dismisses it and logs a close event; any other
 * action dismisses it and forwards the clicked view to the dialog's clickListener when one is set.
 */
package app.dialog4;

import android.view.View;

import app.billing.Analytics;

public final class OfferDialogClickListener implements View.OnClickListener {
  public final int action;
  public final GiftBoxDialog dialog;

  @Override
  public final void onClick(View v) {
    switch (this.action) {
      case 0:
        this.dialog.dismiss();
        Analytics.logEvent("首页礼物盒_specialoffer_关闭", "5.2");
        return;

    }

    // any other action: dismiss and forward the click
    GiftBoxDialog dialog = this.dialog;
    // Dismissal comes first, so the forwarded listener runs with the dialog already closed.
    dialog.dismiss();
    if (dialog.clickListener != null) {
        dialog.clickListener.onClick(v);
    }
    return;
  }

  public OfferDialogClickListener(GiftBoxDialog owner, int action) {
    this.action = action;
    this.dialog = owner;
  }
}
