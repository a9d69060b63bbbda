package overlay;

import scene.LayerComponent;

/**
 * A layer drawn over a group's content and effects.
 */
public abstract class Overlay extends LayerComponent {
}
