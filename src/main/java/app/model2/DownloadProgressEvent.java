package app.model2;

/**
 * Posted while an asset pack downloads: which pack (type) and its percent.
 */
public class DownloadProgressEvent {
    public final int type;
    public final int progress;

    public DownloadProgressEvent(int type, int progress) {
        this.type = type;
        this.progress = progress;
    }
}
