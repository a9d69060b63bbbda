package app.export2;

import com.prilaren.vavcomposition.export.TestExportActivity;

/**
 * The test screen's progress text for its first export; ProgressUpdateTask writes the numbers into
 * owner.tvProgress on the UI thread.
 */
public class ProgressTextHolder {

    public final TestExportActivity owner;

    public ProgressTextHolder(TestExportActivity owner) {
        this.owner = owner;
    }
}
