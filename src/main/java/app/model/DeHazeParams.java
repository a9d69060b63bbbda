package app.model;

/**
 * Slider values of the dehaze tool. The defaults are 50, each filter's middle.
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

    public DeHazeParams() {
        dehaze = 50;
        structure = 50;
        clarity = 50;
        sharpen = 50;
        contrast = 50;
        ambiance = 50;
        exposure = 50;
        highlights = 50;
        shadows = 50;
        saturation = 50;
    }
}
