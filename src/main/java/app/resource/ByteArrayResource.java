/*
 * Wraps a byte array as a Glide Resource whose size is the array length; recycle does nothing, so
 * the array is kept.
 */
package app.resource;

import androidx.annotation.NonNull;

import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;
    public ByteArrayResource(byte[] data) {
        // A null array throws NullPointerException here, at construction.
        this.data = Objects.requireNonNull(data, "Argument must not be null");
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
