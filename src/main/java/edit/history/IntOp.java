/*
 * Op that carries a single int and compares by value. Two IntOps are equal only when their classes
 * match exactly and their values match, and hashCode is built from that value, so equal ops hash
 * alike.
 */
package edit.history;

import java.util.Objects;

public class IntOp extends Op {
    public int value;

    public IntOp() {
        this.value = 0;
    }

    public IntOp(int initialValue) {
        this.value = initialValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IntOp.class != obj.getClass()) {
            return false;
        }
        return this.value == ((IntOp) obj).value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Integer.valueOf(this.value));
    }
}
