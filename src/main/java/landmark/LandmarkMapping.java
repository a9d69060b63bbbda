package landmark;

/** A mapping from the 106-point landmark layout to another point layout. */
public class LandmarkMapping {
}
