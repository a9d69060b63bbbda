/*
 * Base for pieces drawn within a parent: each component keeps its class's simple name and attaches
 * to one parent.
 */
package scene;

import androidx.annotation.NonNull;

import gl.pool.FilterContext;

public abstract class LayerComponent {
    // it is parent layer ptr
    public LayerParent layer;
    public final String name;

    public LayerComponent() {
        this.name = getClass().getSimpleName();
    }

    public final void attach(LayerParent layer) {
        // Any second attach throws, even to the same parent, unless layer is cleared directly
        // first.
        if (this.layer != null) {
            throw new IllegalStateException("has attached to " + this.layer + ", can't attach to " + layer);
        }
        this.layer = layer;
    }

    public abstract void draw(@NonNull FilterContext context);
}
