/*
 * Mutable single-int holder whose value is set at construction.
 */
package app.model2;

public class IntBox {
    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
