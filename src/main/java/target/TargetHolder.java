package target;

/**
 * Holds a renderer's render targets in items (a RenderBuffer[] once they are made; null before).
 */
public class TargetHolder {

    public final int columns;
    public final int rows;
    public Object items;

    public TargetHolder(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }
}
