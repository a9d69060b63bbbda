/*
 * Abstract scene layer whose subclasses draw one frame into a filter context from a render input;
 * strictWaitTargetAreaDecoded starts true.
 */
package app.video3;

import androidx.annotation.NonNull;

import gl.pool.FilterContext;
import glcore.RenderInput;
import scene.LayerComponent;

public abstract class FrameTask extends LayerComponent {
	public boolean strictWaitTargetAreaDecoded = true;
	@Override public String toString() {
		return getClass().getSimpleName() + "{" +
				"strictWaitTargetAreaDecoded=" + strictWaitTargetAreaDecoded +
				'}';
	}
	
	public abstract void renderFrame(@NonNull FilterContext filterContext, @NonNull RenderInput input, boolean forceRenderAndWait, boolean isSnapshot, float scaleFactor);
}
