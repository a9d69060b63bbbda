/*
 * Mutable single-boolean holder, shareable and changeable through one reference.
 */
package app.model2;

public class BooleanHolder {
    public boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
