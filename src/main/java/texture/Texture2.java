package texture;

/**
 * A 2D texture that a resources.ResourceHolder keeps beside its render target.
 */
public class Texture2 {
}
