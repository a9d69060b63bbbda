/*
 * A Glide ResourceDecoder that accepts every model and wraps it in a FileDataFetcher without
 * reading any data; width, height and options are ignored.
 */
package fileloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public class FileLoaderFactory implements ResourceDecoder {

    @Override
    public Resource decode(@NonNull Object model, int width, int height, @NonNull Options options) throws IOException {
        // The model must be a File; any other type throws ClassCastException, because handles
        // accepts everything.
        return new FileDataFetcher((File) model);
    }

    @Override
    public boolean handles(@NonNull Object model, @NonNull Options options) throws IOException {
        return true;
    }
}
