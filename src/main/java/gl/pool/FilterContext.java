package gl.pool;

/**
 * What a filter renders with: the pool its frames come from.
 */
public interface FilterContext {
}
