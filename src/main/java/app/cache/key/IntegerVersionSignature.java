/*
 * Wraps another Glide Key with an integer version. Changing the version changes both the
 * disk-cache digest and equality, while the wrapped key stays the same.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import app.common.HashCodeHelper;
import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntegerVersionSignature implements Key {

    public final int version;
    public final Key key;

    public IntegerVersionSignature(int version, Key key) {
        this.version = version;
        this.key = key;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The wrapped key's bytes go in first and the version is appended after them.
        key.updateDiskCacheKey(messageDigest);
        // ByteBuffer writes big-endian by default, so version 1 adds the bytes 00 00 00 01.
        messageDigest.update(ByteBuffer.allocate(4).putInt(version).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IntegerVersionSignature) {
            IntegerVersionSignature other = (IntegerVersionSignature) o;
            return version == other.version && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashCodeHelper.hash(key, version);
    }
}
