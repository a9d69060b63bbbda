package app.media.loader;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A wrapper for Uri loaders that converts a String to a Uri.
 *
 * @param <Data> The type of data that will be loaded for the Uri from the represented file/url.
 */
public class StringUriLoader<Data> implements ModelLoader {

    /**
     * The wrapped Uri loader; it decides which parsed Uris can be loaded and builds the actual
     * fetch.
     */
    public final ModelLoader<Uri, Data> delegate;

    public StringUriLoader(ModelLoader<Uri, Data> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        // The model is cast to String, so any other model type throws ClassCastException; the
        // factories below register it only for String models.
        String uriString = (String) model;
        Uri uri;
        // A null or empty string produces no Uri, and the method then returns null.
        if (TextUtils.isEmpty(uriString)) {
            uri = null;
        } else if (uriString.charAt(0) == '/') {
            uri = Uri.fromFile(new File(uriString));
        } else {
            uri = Uri.parse(uriString);
            if (uri.getScheme() == null) { // no scheme: treat the string as a file path
                uri = Uri.fromFile(new File(uriString));
            }
        }
        // Returns null rather than passing on a Uri whose scheme the delegate rejects.
        return uri == null || !delegate.handles(uri)
                ? null : delegate.buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Object o) {
        // Always accepts the model; rejection happens in buildLoadData by returning null.
        return true;
    }


    /**
     * Factory for producing loaders that return {@link AssetFileDescriptor AssetFileDescriptors} from Strings.
     */
    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {

        @Override
        public void teardown() {
            // Nothing to free.
        }
        @Override
        public ModelLoader<String, AssetFileDescriptor> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<AssetFileDescriptor>(
                    multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }

    }

    /**
     * Factory for producing loaders that return {@link ParcelFileDescriptor ParcelFileDescriptors} from Strings.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @Override
        public void teardown() {
            // Nothing to free.
        }
        @NonNull
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<ParcelFileDescriptor>(
                    multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }
    }

    /**
     * Factory for producing loaders that return InputStreams from Strings.
     */
    public static class InputStreamFactory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public void teardown() {
            // Nothing to free.
        }
        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }

    }
}
