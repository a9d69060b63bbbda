package app.export2;

import com.prilaren.vavcomposition.export.TestExportActivity;

/**
 * The test screen's progress text for its second export; ProgressUpdateTask writes the numbers into
 * owner.tvProgress on the UI thread.
 */
public class ProgressTextHolder2 {

    public final TestExportActivity owner;

    public ProgressTextHolder2(TestExportActivity owner) {
        this.owner = owner;
    }
}
