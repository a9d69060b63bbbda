/*
 * Mutable int holder; the constructor's String argument is not stored.
 */
package app.model2;

public class IntTag {
    public int value;

    public IntTag(int value, String what) {
        this.value = value;
    }
}
