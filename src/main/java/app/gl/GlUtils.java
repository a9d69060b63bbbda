package app.gl;

import com.velnoza.enhancefox.util.GlConstants;

/**
 * The GL helpers of GlConstants, under the name the filters of this package use.
 */
public final class GlUtils extends GlConstants {

    private GlUtils() {
    }
}
