package event;

/**
 * Names the plan just bought, such as "monthly vip" or "3 years vip".
 */
public class PurchaseEvent {
    public final String product;

    public PurchaseEvent(String product) {
        this.product = product;
    }
}
