package app.init;

import com.velnoza.enhancefox.cn.R;

/**
 * Attribute sets read by the custom views. ENHANCE_STYLE_IDS holds the after image at index 0 and
 * the before image at index 1.
 */
public final class ResourceIds {
    public static final int[] ENHANCE_STYLE_IDS = R.styleable.EnhanceContrastView;

    private ResourceIds() {
    }
}
