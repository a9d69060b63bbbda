package app.billing;

/**
 * Posted after every purchase query, once the stored VIP state has been rebuilt.
 */
public class PurchaseListLoadedEvent {
}
