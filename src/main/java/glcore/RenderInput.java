package glcore;

/**
 * A surface a filter draws into: bound while drawing, with the size to draw at.
 */
public interface RenderInput {
    int getWidth();

    int getHeight();

    void bind();

    void unbind();
}
