package gl;

/**
 * A reference-counted texture: textureId with its size. A frame taken from a {@link TextureCache}
 * goes back to that cache when its count falls to 0; a frame made by {@link #of} only counts.
 */
public class Frame {

    public int textureId;
    public int width;
    public int height;
    public int refCount;
    TextureCache cache;

    public Frame(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.refCount = 1;
    }

    /**
     * Wraps a texture that no cache owns, with a count of 1.
     */
    public static Frame of(int textureId, int width, int height) {
        return new Frame(textureId, width, height);
    }

    public void retain() {
        refCount++;
    }

    public void release() {
        if (refCount <= 0) {
            return;
        }
        refCount--;
        if (refCount == 0 && cache != null) {
            cache.recycle(this);
        }
    }

    /** Same as {@link #retain()}. */
    public void bind() {
        retain();
    }

    /** Same as {@link #release()}. */
    public void unbind() {
        release();
    }

    /** Same as {@link #retain()}. */
    public void lock() {
        retain();
    }

    /** Same as {@link #release()}. */
    public void recycle() {
        release();
    }
}
