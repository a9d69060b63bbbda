/*
 * Holds one mutable int; the String passed to the constructor is discarded.
 */
package app.model2;

public class IntValue {
    public int value;

    public IntValue(int value, String what){
        this.value = value;
    }
}
