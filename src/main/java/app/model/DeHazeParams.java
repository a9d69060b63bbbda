package app.model;

/**
 * Slider values of the dehaze tool.
 */
public class DeHazeParams {
    public int dehaze;
    public int structure;
    public int clarity;
    public int sharpen;
    public int contrast;
    public int ambiance;
    public int exposure;
    public int highlights;
    public int shadows;
    public int saturation;
}
