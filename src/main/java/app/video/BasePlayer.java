package app.video;

/**
 * Base of the template video players. VideoPlayer keeps all of its playback state itself.
 */
public abstract class BasePlayer {
}
