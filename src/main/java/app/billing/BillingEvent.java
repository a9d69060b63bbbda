package app.billing;

/**
 * Posted when the user's billing state may have changed, so screens showing it refresh.
 */
public class BillingEvent {
}
