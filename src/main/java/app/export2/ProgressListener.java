/*
 * Callbacks that report how far an export has got and how it finished.
 */
package app.export2;

import android.net.Uri;

import com.prilaren.vavcomposition.export.ExportConfig;

public interface ProgressListener {
    /**
     * Gives the current index and the total count, so progress is idx divided by totalCount.
     */
    void onProgress(long idx, long totalCount);
    void onComplete(ExportConfig config, ExportEndCause cause, Uri exportUri);
}
