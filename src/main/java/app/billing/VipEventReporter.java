package app.billing;

import org.greenrobot.eventbus.EventBus;

import event.PurchaseEvent;

public final class VipEventReporter {
    /**
     * Tells the open screens which plan was bought.
     */
    public static void report(String product, EventBus bus) {
        bus.post(new PurchaseEvent(product));
    }
}
