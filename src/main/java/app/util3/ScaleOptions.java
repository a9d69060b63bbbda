package app.util3;

/**
 * How a rectangle is scaled; IntRect takes it beside the factor and reads no option from it.
 */
public class ScaleOptions {
}
