/*
 * Converts a bitmap resource into its JPEG bytes at quality 100; since JPEG has no alpha channel,
 * any transparency is lost.
 */
package app.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resource.ByteArrayResource;
import image.pipeline.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);

        // The input resource is recycled once compressed, so callers must not use its bitmap
        // afterwards.
        toTranscode.recycle();

        return new ByteArrayResource(os.toByteArray());
    }
}
