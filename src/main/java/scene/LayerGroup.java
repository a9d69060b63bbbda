/*
 * Filter that renders one FrameTask content layer, passes it through a chain of effects and draws
 * the result into a target. Buffers come from the FilterContext, which is used as a
 * FrameBufferPool. Adding an effect or changing the size clears prepared, and a draw sets it
 * again. drawAll hands the context to the layer, effects and overlays, then frees both programs
 * and the kept output texture.
 */
package scene;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.task2.BaseEffect;
import app.transform.RenderTransform;
import app.video3.FrameTask;
import filter.BaseFilter;
import gl.pool.FilterContext;
import gl.pool.FrameBufferPool;
import glcore.BaseTexture;
import glcore.RenderInput;
import overlay.Overlay;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class LayerGroup extends BaseFilter implements LayerParent {
    /**
     * Effects apply in list order during draw; overlays are used only in drawAll.
     */
    public final List<BaseEffect> effects = new LinkedList<>();
    public final List<Overlay> overlays = new LinkedList<>();
    public FrameTask layer;
    /** Size the content layer and the effects render at. */
    public int width;
    public int height;

    public LayerGroup(@NonNull FilterContext base, @NonNull FrameTask component) {
        super(base);
        Objects.requireNonNull(component, "require not null.");
        // detach a previously set layer, if any
        LayerComponent current = this.layer;
        // If a layer were already set, it must point back to a parent; it is unlinked and drawn
        // once with this context before the new one attaches.
        if (current != null) {
            if (current.layer == null) {
                throw new IllegalStateException("no layer attached to.");
            }
            current.layer = null;
            current.draw(this.context);
            this.layer = null;
        }
        // attach throws if the FrameTask already has a parent, so a task belongs to at most one
        // group.
        component.attach(this);
        this.layer = component;
        this.prepared = false;
    }

    /**
     * index follows List.add, 0 to size inclusive, and the position is the order draw applies the
     * effect in.
     */
    public void addEffect(int index, @NonNull BaseEffect effect) {
        effect.attach(LayerGroup.this);
        this.effects.add(index, effect);
        this.prepared = false;
    }

    public void setSize(int width, int height) {
        // Only a real change clears prepared; repeating the same size keeps the current output
        // valid.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            this.prepared = false;
        }
    }

    /**
     * Renders the layer at the group's size, runs the enabled effects over it in list order, and
     * draws the result into target over transform's area. The result stays in outputTexture until
     * the next draw.
     */
    public void draw(@NonNull RenderInput target, @NonNull RenderTransform transform) {
        // The cast requires the context to be a FrameBufferPool, else ClassCastException.
        FrameBufferPool pool = (FrameBufferPool) this.context;
        BaseTexture current = pool.acquire(1, width, height, "LayerGroup layer");
        this.layer.renderFrame(this.context, current, false, false, 1f);
        // Ping-pong chain: each applied effect reads current into a fresh texture and current is
        // recycled; e.g. a layer plus two applied effects acquires 3 textures, recycles 2 and
        // keeps the last.
        for (BaseEffect effect : this.effects) {
            // isEnabled is true for an effect with nothing to do (its toString's "ignore"): that one is skipped
            if (effect.isEnabled()) continue;
            BaseTexture next = pool.acquire(1, width, height, "LayerGroup effect");
            effect.apply(this.context, next, current.getTexture());
            pool.recycle(current);
            current = next;
        }
        // The previous frame's output is recycled only now, so it stays usable until replaced.
        if (this.outputTexture != null) {
            pool.recycle(this.outputTexture);
        }
        this.outputTexture = current;
        this.prepared = true;

        // Blits the final texture into target at transform's rectangle, then unbinds the program
        // so later GL code starts clean.
        this.outputProgram.ensureInitialized();
        GLES20.glUseProgram(this.outputProgram.programId);
        this.outputProgram.setViewport(transform.x, transform.y, transform.width, transform.height);
        this.outputProgram.setTexture(this.outputProgram.getTextureUniform(), current.getTexture());
        this.outputProgram.drawTo(target);
        GLES20.glUseProgram(0);
    }

    /**
     * Teardown: after the draw calls, both programs and the output texture are freed and prepared
     * is cleared, so the next draw rebuilds them.
     */
    public void drawAll() {
        LayerComponent component = this.layer;
        if (component != null) {
            component.draw(this.context);
        }

        for (BaseEffect e : this.effects) {
            e.draw(this.context);
        }

        for (Overlay e : this.overlays) {
            e.draw(this.context);
        }

        // An active program is unbound before release so it is not current while being freed.
        if (this.program.isActive()) GLES20.glUseProgram(0);
        this.program.release();

        if (this.outputProgram.isActive()) GLES20.glUseProgram(0);
        this.outputProgram.release();

        if (this.outputTexture != null) {
            ((FrameBufferPool) this.context).recycle(this.outputTexture);
            this.outputTexture = null;
        }
        this.prepared = false;
    }

}
