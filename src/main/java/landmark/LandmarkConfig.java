package landmark;

/** Settings of the landmark layout conversion. */
public class LandmarkConfig {
}
