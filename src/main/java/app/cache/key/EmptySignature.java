/*
 * A Glide Key that writes no bytes into the disk-cache digest, exposed as one shared instance.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    /**
     * Use this shared instance rather than creating new ones.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    @NonNull
    public String toString() {
        return "EmptySignature";
    }
}
