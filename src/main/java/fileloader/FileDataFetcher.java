/*
 * Wraps a File as a Glide Resource. The resource class follows the wrapped object's runtime class,
 * the reported size is a constant 1, and recycling frees nothing.
 */
package fileloader;

import java.io.File;
import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public class FileDataFetcher implements Resource {
    public final Object file;

    public FileDataFetcher(File file) {
        // A null file throws NullPointerException with this message, so get() never returns null.
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @Override
    public Class getResourceClass() {
        return file.getClass();
    }

    @Override
    public void recycle() {

    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
