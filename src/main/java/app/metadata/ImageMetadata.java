package app.metadata;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The EXIF data of a captured JPEG: read from the frame's bytes before it is saved, so the saver
 * knows the picture's orientation and size.
 */
public class ImageMetadata {
    public static final String DEFAULT_TAG = "CAMERA";

    public ExifInterface exif;
    public MetadataEntry entry;
    public int orientation = ExifInterface.ORIENTATION_UNDEFINED;

    /** Throws IOException when data is not a readable JPEG. */
    public void read(byte[] data) throws IOException {
        exif = new ExifInterface(new ByteArrayInputStream(data));
        orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    }
}
