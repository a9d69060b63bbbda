/*
 * Reacts to pro card refresh results: a successful refresh posts a TaskRunnable2 built on this
 * callback with zero delay, and an error only passes this callback to ErrorLogger.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.dispatch4.ErrorLogger;

public class PurchaseProCallback implements ProCardManager.RefreshListener {

   public final PurchaseProActivity activity;

   public PurchaseProCallback(PurchaseProActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRefreshed() {
      HandlerUtil.runOnMainDelayed(new TaskRunnable2(this), 0L);
   }

   @Override
   public void onError() {
      ErrorLogger.logError(this);
   }
}
