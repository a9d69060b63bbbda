/*
 * Mutable holder for one String, stored as given, null included.
 */
package app.model2;

public class StringHolder {
    public String text;

    public StringHolder(String text){
        this.text = text;
    }
}
