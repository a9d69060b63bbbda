package app.model;

/**
 * A server task that makes a cartoon of the project's photo.
 */
public class ToonRequest extends ServerTask {
    /**
     * The server model that draws the cartoon, and the photo sent to it (Base64 of the file).
     */
    public int modelType;
    public String input;
}
