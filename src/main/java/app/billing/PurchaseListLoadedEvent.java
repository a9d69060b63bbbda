package app.billing;

/**
 * Posted after every purchase query, once the stored VIP state has been rebuilt; screens that
 * follow billing changes receive it as a BillingEvent.
 */
public class PurchaseListLoadedEvent extends BillingEvent {
}
