/*
 * Mutable int holder; the constructor only sets its one public field.
 */
package app.model2;

public class IntCarrier {
    public int value;
    public IntCarrier(int value){
        this.value = value;
    }
}
