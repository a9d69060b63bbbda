package app.model2;

/**
 * Posted while an asset pack downloads: which pack (type) and its percent. It is the IntPair
 * (second = pack, first = percent) that the screens' download dialogs subscribe to.
 */
public class DownloadProgressEvent extends IntPair {
    public final int type;
    public final int progress;

    public DownloadProgressEvent(int type, int progress) {
        super(type, progress);
        this.type = type;
        this.progress = progress;
    }
}
