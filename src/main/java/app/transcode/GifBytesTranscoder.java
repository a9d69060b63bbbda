package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resource.ByteArrayResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import image.pipeline.Options;
import engine.Resource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]>{
    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.a.a.a.getData().asReadOnlyBuffer();
        AtomicReference bufferRef = com.bumptech.glide.util.a_2.a;
        com.bumptech.glide.util.a_2.b_2 safeArray;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
            safeArray = new com.bumptech.glide.util.a_2.b_2(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        } else {
            safeArray = null;
        }

        byte[] bytes;
        // The backing array is reused only when it covers exactly the buffer's content.
        if (safeArray != null && safeArray.a == 0 && safeArray.b == safeArray.c.length) {
            bytes = byteBuffer.array();
        } else {
            // Copies from index 0 up to the limit into a fresh array. The separate view leaves the
            // shared buffer's position untouched.
            ByteBuffer readOnlyBuffer = byteBuffer.asReadOnlyBuffer();
            bytes = new byte[readOnlyBuffer.limit()];
            ((Buffer) readOnlyBuffer).position(0);
            readOnlyBuffer.get(bytes);
        }

        return new ByteArrayResource(bytes);
    }
}
