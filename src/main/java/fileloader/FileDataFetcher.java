package fileloader;

import java.io.File;
import java.util.Objects;

import l1.w_2;

public class FileDataFetcher implements w_2 {
    public final Object file;

    public FileDataFetcher(File file) {
        // A null file is rejected at construction.
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @Override
    public Class b() {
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
        // Always 1, whatever the file's length.
        return 1;
    }
}
