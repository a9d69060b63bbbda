/*
 * Carries no state: the constructor accepts a String and keeps none of it.
 */
package app.model2;

public class StringCarrier {
    public StringCarrier(String what){
    }
}
