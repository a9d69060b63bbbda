// Stands for Google Play's AssetPackState (asset delivery): one pack's download state.
package com.google.android.play.core.assetpacks;

/**
 * Holds one pack's state; transferProgressPercentage gives 100 when completed, else 0, where Play
 * reports partial transfer progress.
 */
public class AssetPackState {
    private final String name;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    AssetPackState(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload) {
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public String name() {
        return name;
    }

    /** An AssetPackStatus code. */
    public int status() {
        return status;
    }

    /** An AssetPackErrorCode; 0 when there is no error. */
    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public int transferProgressPercentage() {
        return status == AssetPackStatus.COMPLETED ? 100 : 0;
    }
}
