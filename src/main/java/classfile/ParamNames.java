package classfile;

/**
 * The parameter names found for one method: the local slots from firstSlot on that hold its
 * parameters, and the names read for them, each after a comma.
 */
public class ParamNames {
    public final int firstSlot;
    public final int slotCount;
    public final StringBuilder names = new StringBuilder();
    public int nextIndex;
    /**
     * Set when a name is not the compiler's placeholder "arg" + index.
     */
    public boolean mismatched;

    public ParamNames(int firstSlot, int slotCount) {
        this.firstSlot = firstSlot;
        this.slotCount = slotCount;
    }
}
