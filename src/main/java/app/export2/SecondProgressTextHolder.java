package app.export2;

import com.prilaren.vavcomposition.export.TestExportActivity;

/**
 * The test screen's progress text for its second export; ProgressUpdateTask writes the numbers into
 * owner.tvProgress on the UI thread.
 */
public class SecondProgressTextHolder {

    public final TestExportActivity owner;

    public SecondProgressTextHolder(TestExportActivity owner) {
        this.owner = owner;
    }
}
