package app.identity;

/**
 * The event checker that a debug build may bundle; found by reflection in EventVerifierLoader.
 */
public interface EventVerifier {
}
