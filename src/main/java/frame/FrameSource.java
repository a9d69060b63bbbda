package frame;

/**
 * What a frame renderer draws its video frames from (a VideoGlRenderer).
 */
public interface FrameSource {
}
