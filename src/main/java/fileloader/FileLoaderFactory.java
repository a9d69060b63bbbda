package fileloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.f_2;

import java.io.File;
import java.io.IOException;

import l1.w_2;

/**
 * b returns true for every model, but a casts the model to File, so any other model throws
 * ClassCastException.
 */
public class FileLoaderFactory implements f_2 {

    @Override
    public w_2 a(@NonNull Object model, int width, int height, @NonNull j1.f_2 options) throws IOException {
        return new FileDataFetcher((File) model);
    }

    @Override
    public boolean b(@NonNull Object model, @NonNull j1.f_2 options) throws IOException {
        return true;
    }
}
