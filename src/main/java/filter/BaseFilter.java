package filter;

import gl.filter.AntiAliasFilter;
import gl.pool.FilterContext;
import glcore.BaseTexture;

/**
 * A scene node that renders through the pool of its context: its programs, the pooled texture
 * holding its output, and whether that output is up to date.
 */
public abstract class BaseFilter {
    public final FilterContext context;
    public final AntiAliasFilter program = new AntiAliasFilter();
    public final AntiAliasFilter outputProgram = new AntiAliasFilter();
    public BaseTexture outputTexture;
    public boolean prepared;

    public BaseFilter(FilterContext context) {
        this.context = context;
    }
}
