package app.metadata;

/**
 * One named metadata record attached to a saved image.
 */
public class MetadataEntry {
    public final String tag;

    public MetadataEntry(String tag) {
        this.tag = tag;
    }
}
