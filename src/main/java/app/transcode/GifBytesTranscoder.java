package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resource.ByteArrayResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import image.pipeline.Options;
import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;

public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]>{
    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer().asReadOnlyBuffer();
        // The backing array is reused only when it covers exactly the buffer's content; otherwise
        // the bytes up to the limit are copied, leaving the shared buffer's position untouched.
        byte[] bytes = ByteBufferUtil.toBytes(byteBuffer);

        return new ByteArrayResource(bytes);
    }
}
