/*
 * Marker type for filter nodes that components attach to as parent.
 */
package scene;

import filter.FilterNode;

public interface LayerParent extends FilterNode {
}
