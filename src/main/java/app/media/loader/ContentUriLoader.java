/*
 * Turns a Uri model into a Glide LoadData whose cache key is built from the Uri and whose fetcher
 * comes from an injected UriDataLoaderFactory. Each of the three nested factories builds a
 * ContentUriLoader that passes the factory itself back as that fetcher source. One object
 * therefore both creates the loader and opens the data through its ContentResolver, as a
 * ParcelFileDescriptor, an InputStream or an AssetFileDescriptor. Whether a Uri is accepted is
 * decided only by its scheme, checked against SCHEMES.
 */
package app.media.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.cache.key.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A Uri loader for file, android.resource and content Uris.
 *
 * @param <Data> The type of data that will be obtained for the given Uri (streams if Resource
 *               or Files, FileDescriptors if Files).
 */
public class ContentUriLoader<Data> implements ModelLoader {

    /**
     * Exact, case-sensitive scheme strings accepted by handles. A Uri whose getScheme returns
     * null, or an upper-case variant such as FILE, is not in the set and is rejected. The set is
     * wrapped as unmodifiable so the shared static set cannot be changed at runtime.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(ContentResolver.SCHEME_FILE,
                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                    ContentResolver.SCHEME_CONTENT)));

    /**
     * Source of the DataFetcher for each Uri, set once in the constructor and typed to the
     * loader's Data type.
     */
    public final UriDataLoaderFactory<Data> fileLoader;

    public ContentUriLoader(UriDataLoaderFactory<Data> fileLoader) {
        this.fileLoader = fileLoader;
    }

    @Override
    public LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        // The model must be a Uri; any other object fails here with a ClassCastException. Width,
        // height and options do not influence the result, so the same content Uri requested at
        // 100x100 and at 500x500 builds its key from the same Uri and gets the same kind of
        // fetcher.
        Uri uri = (Uri) model;
        return new LoadData<>(new ObjectKey(uri), fileLoader.buildFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Object uri) {
        // This also casts to Uri. For example, an http Uri returns false here and true in
        // HttpUriLoader.
        return SCHEMES.contains(((Uri) uri).getScheme());
    }


    /**
     * Loads parcel file descriptors from {@link android.content.ContentProvider}s.
     */
    public static class ParcelFileDescriptorContentFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriDataLoaderFactory<ParcelFileDescriptor> {

        /**
         * The factory holds only the resolver reference, so teardown has nothing to release.
         */
        @Override
        public void teardown() {
            // Nothing to free.
        }

        public final ContentResolver contentResolver;

        public ParcelFileDescriptorContentFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(
                MultiModelLoaderFactory multiFactory) {
            // No other loaders are needed from multiFactory, because the new loader calls back
            // into this factory's buildFetcher for every Uri.
            return new ContentUriLoader<ParcelFileDescriptor>(this);
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            // Glide's fetcher opens the ParcelFileDescriptor through the resolver when loadData
            // runs, not when the fetcher is constructed.
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Loads input streams from {@link android.content.ContentProvider}s.
     */
    public static class InputStreamContentFactory
            implements ModelLoaderFactory<Uri, InputStream>, UriDataLoaderFactory<InputStream> {

        @Override
        public void teardown() {
            // Nothing to free.
        }
        public final ContentResolver contentResolver;

        public InputStreamContentFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader<InputStream>(this);
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            // Same pattern with an InputStream fetcher; every fetcher this factory creates shares
            // the one resolver.
            return new StreamLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Loads {@link AssetFileDescriptor}s from a content {@link android.net.Uri}.
     */
    public static final class AssetFileDescriptorContentFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriDataLoaderFactory<AssetFileDescriptor> {

        @Override
        public void teardown() {
            // Nothing to free.
        }
        public final ContentResolver contentResolver;

        public AssetFileDescriptorContentFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader<AssetFileDescriptor>(this);
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            // An AssetFileDescriptor carries a start offset and a length within the file in
            // addition to the descriptor.
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory interface for building {@link DataFetcher}s from content
     * {@link Uri}s.
     */
    public interface UriDataLoaderFactory<Data> {
        /**
         * Called once per buildLoadData call. The factories here return a new fetcher each time,
         * so fetchers are not shared between loads.
         */
        DataFetcher<Data> buildFetcher(Uri uri);
    }
}
