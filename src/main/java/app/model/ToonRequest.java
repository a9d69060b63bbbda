package app.model;

/**
 * A server task that makes a cartoon of the project's photo.
 */
public class ToonRequest extends ServerTask {
}
