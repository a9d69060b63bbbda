/*
 * Base for layer effects. Subclasses report whether they are enabled and, in apply, draw from a
 * render input into a frame output using a filter context. toString always prints the simple class
 * name followed by ignore=false.
 */
package app.task2;

import androidx.annotation.NonNull;

import gl.pool.FilterContext;
import glcore.FrameOutput;
import glcore.RenderInput;
import scene.LayerComponent;

public abstract class BaseEffect extends LayerComponent {

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{ignore=false}";
    }

    public abstract boolean isEnabled();

    public abstract void apply(@NonNull FilterContext context, @NonNull RenderInput renderInput, @NonNull FrameOutput frameOutput);
}
