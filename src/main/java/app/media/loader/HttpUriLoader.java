/*
 * Adapts http and https Uri models to Glide's GlideUrl model so that an existing url loader does
 * the actual download. The factory asks the MultiModelLoaderFactory for the
 * GlideUrl-to-InputStream loader and wraps it. Each buildLoadData then turns the Uri into its
 * string form, builds a GlideUrl and passes width, height and options through unchanged.
 */
package app.media.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Loads http and https Uris by converting them to {@link GlideUrl}s for a url loader.
 *
 * @param <Data> The type of data the loader will obtain.
 */
public class HttpUriLoader<Data> implements ModelLoader {
    /**
     * Lower-case and case-sensitive, matched against Uri.getScheme. A Uri with no scheme gives
     * null, which the set does not contain.
     */
    public static final Set<String> SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList("http", "https")));

    public final ModelLoader<GlideUrl, Data> urlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        Uri uri = (Uri) model;
        GlideUrl url = new GlideUrl(uri.toString());
        // The delegate's LoadData, including a null result, is returned as is. The cache key is
        // whatever the url loader derives from the GlideUrl, not the Uri object.
        return urlLoader.buildLoadData(url, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Object uri) {
        return SCHEMES.contains(((Uri) uri).getScheme());
    }

    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public void teardown() {
            // Nothing to free.
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The GlideUrl loader is resolved through multiFactory, so this picks up whichever
            // loader is registered for that model and data type.
            return new HttpUriLoader<InputStream>(multiFactory.build(GlideUrl.class, InputStream.class));
        }

    }
}
