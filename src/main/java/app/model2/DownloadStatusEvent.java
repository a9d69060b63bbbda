package app.model2;

/**
 * Posted when an asset pack's download ends: which pack (type) and how ("done"). It is the IntValue
 * (value = pack) that the screens' download dialogs subscribe to.
 */
public class DownloadStatusEvent extends IntValue {
    public final int type;
    public final String status;

    public DownloadStatusEvent(int type, String status) {
        super(type, status);
        this.type = type;
        this.status = status;
    }
}
