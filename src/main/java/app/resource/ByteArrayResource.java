package app.resource;

import androidx.annotation.NonNull;

import java.util.Objects;

import l1.w_2;

/**
 * Holds a byte array as is, with no copy; size is its length and recycle releases nothing.
 */
public class ByteArrayResource implements w_2<byte[]> {
    public final byte[] data;
    public ByteArrayResource(byte[] data) {
        // A null array fails here with NullPointerException.
        this.data = Objects.requireNonNull(data, "Argument must not be null");
    }

    @NonNull
    @Override
    public Class<byte[]> b() {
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
