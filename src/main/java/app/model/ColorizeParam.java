package app.model;

/**
 * Slider values of the colorize tool.
 */
public class ColorizeParam {
    public int exposure;
    public int contrast;
    public int ambiance;
    public int temperature;
    public int vibrance;
    public int saturation;
}
