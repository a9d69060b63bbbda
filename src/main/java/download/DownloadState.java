package download;

/**
 * A download's state: queued (START), receiving (ING), done (SUCCESS) or failed (FAIL).
 */
public enum DownloadState {
    START,
    ING,
    SUCCESS,
    FAIL
}
