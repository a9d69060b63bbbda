package filter;

/**
 * Marks a node of the render scene that other parts attach to.
 */
public interface FilterNode {
}
