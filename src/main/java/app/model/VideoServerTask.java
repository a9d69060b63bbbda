package app.model;

/**
 * The project's video enhance task on the server. type is its state, as VideoTaskManager runs it;
 * title is the local source and note the local result. inputFileKey and outputFileKey are the
 * server's addresses of the uploaded source and of the result.
 */
public class VideoServerTask extends MediaItem {
    public String inputFileKey;
    public String outputFileKey;
    public String taskId;
}
