/*
 * An event that carries a purchased product's identifier, set once when it is created.
 */
package app.model2;

public class ProductPurchasedEvent {
    public final String product;

    public ProductPurchasedEvent(String product) {
        this.product = product;
    }
}
