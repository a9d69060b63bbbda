/*
 * Serves a model object directly as its own data, with no I/O. buildLoadData wraps the model in a
 * LocalModelDataFetcher that hands it straight to the callback, keyed by an ObjectKey of the
 * model. The factory always returns one shared static loader instance, which works because the
 * loader keeps no state and its type parameter exists only at compile time.
 */
package app.media.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import app.cache.key.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A ModelLoader that simply passes the given model as the data to fetch.
 *
 * @param <Model> The model class.
 */
public class IdentityLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * Raw, stateless singleton shared by every model type. The unchecked cast in the factory
     * relies on it holding no per-type fields.
     */
    @SuppressWarnings("rawtypes")
    public static final IdentityLoader<?> instance = new IdentityLoader();

    @Deprecated
    public IdentityLoader() {
    }

    @Override
    public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new LocalModelDataFetcher<Model>(model));
    }


    @Override
    public boolean handles(@NonNull Model o) {
        // Accepts every model of the type it is asked about.
        return true;
    }


    public static class IdentityLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {

        @Override
        public void teardown() {
            // Nothing to free.
        }
        @SuppressWarnings("rawtypes")
        public static final IdentityLoaderFactory<?> instance = new IdentityLoaderFactory();

        @Deprecated
        public IdentityLoaderFactory() {
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public ModelLoader<Model, Model> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return (ModelLoader<Model, Model>) IdentityLoader.instance;
        }
    }

    public static class LocalModelDataFetcher<Model> implements DataFetcher<Model> {
        @NonNull
        public final Model model;

        public LocalModelDataFetcher(@NonNull Model model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull DataFetcher.DataCallback<? super Model> callback) {
            // Delivers the model synchronously on the calling thread. Nothing is opened, so
            // cleanup and cancel have nothing to do.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Class<Model> getDataClass() {
            // Reports the runtime class, so a subclass instance reports the subclass rather than
            // the declared Model type.
            return (Class<Model>) model.getClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the data came from the device rather than from a remote source.
            return DataSource.LOCAL;
        }
    }
}
