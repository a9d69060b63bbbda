package mapwriter;

import java.security.Provider;

/**
 * The app's security provider: a map of algorithm names to the classes that implement them, which
 * the writers in this package fill.
 */
public class AreaRange extends Provider {
    public static final String PROVIDER_NAME = "EF";

    public AreaRange() {
        super(PROVIDER_NAME, "1.0", "EnhanceFox security provider");
    }
}
