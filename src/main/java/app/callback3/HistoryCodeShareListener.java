/*
 * Holds a HistoryCodeActivity as a ShareCodeAdapter.CodeListener and declares no methods of its
 * own.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.adapter.ShareCodeAdapter;

public class HistoryCodeShareListener implements ShareCodeAdapter.CodeListener {
    public final HistoryCodeActivity activity;

    public HistoryCodeShareListener(HistoryCodeActivity activity) {
        this.activity = activity;
    }
}
