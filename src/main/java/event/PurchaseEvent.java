package event;

import app.model2.StringHolder;

/**
 * Names the plan just bought, such as "monthly vip" or "3 years vip". The screens that listen for a
 * StringHolder with the plan's name get it as well.
 */
public class PurchaseEvent extends StringHolder {
    public final String product;

    public PurchaseEvent(String product) {
        super(product);
        this.product = product;
    }
}
