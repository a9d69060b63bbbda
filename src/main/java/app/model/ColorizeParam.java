package app.model;

/**
 * Slider values of the colorize tool. The defaults are 50, each filter's middle.
 */
public class ColorizeParam {
    public int exposure;
    public int contrast;
    public int ambiance;
    public int temperature;
    public int vibrance;
    public int saturation;

    public ColorizeParam() {
        exposure = 50;
        contrast = 50;
        ambiance = 50;
        temperature = 50;
        vibrance = 50;
        saturation = 50;
    }
}
