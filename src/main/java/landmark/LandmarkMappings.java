package landmark;

/** The landmark mappings in use. */
public final class LandmarkMappings {
    public static final LandmarkMapping DEFAULT = new LandmarkMapping();

    private LandmarkMappings() {
    }
}
