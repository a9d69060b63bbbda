package glcore;

/**
 * A render target that holds a texture: drawn into as a RenderInput, read as its FrameOutput.
 */
public abstract class BaseTexture implements RenderInput {

    public abstract FrameOutput getTexture();

    public abstract boolean isInitialized();

    public FrameOutput obtain() {
        return getTexture();
    }

    @Override
    public int getWidth() {
        return getTexture().size.width;
    }

    @Override
    public int getHeight() {
        return getTexture().size.height;
    }
}
