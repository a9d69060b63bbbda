package app.model2;

/**
 * Posted when an asset pack's download ends: which pack (type) and how ("done").
 */
public class DownloadStatusEvent {
    public final int type;
    public final String status;

    public DownloadStatusEvent(int type, String status) {
        this.type = type;
        this.status = status;
    }
}
