/*
 * Sets a report's unfold flag from the mode given at construction and has the view holder apply
 * that state. The flag is stored on the ReportInfoVO, so the folded state stays with the data
 * object while the holder only redraws from it.
 */
package app.listener;

import android.view.View;

import com.velnoza.enhancefox.adapter.ReportFeedbackAdapter;
import com.velnoza.enhancefox.http.resposeBean.ReportQueryListResponse;

public final class ReportFoldClickListener implements View.OnClickListener {
    /**
     * Despite the name, this holds the row's view holder, and applyUnfoldState is called on it.
     */
    public final ReportFeedbackAdapter.ReportViewHolder adapter;
    public final ReportQueryListResponse.ReportInfoVO info;
    // 0 unfolds the report, anything else folds it
    public final int mode;

    public ReportFoldClickListener(ReportFeedbackAdapter.ReportViewHolder a, ReportQueryListResponse.ReportInfoVO i, int m) {
        this.mode = m;
        this.adapter = a;
        this.info = i;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ReportFeedbackAdapter.ReportViewHolder a0 = this.adapter; ReportQueryListResponse.ReportInfoVO i0 = this.info;
                // The flag is written before applyUnfoldState runs, so the holder is refreshed
                // after the data changes.
                i0.unfold = true;
                a0.applyUnfoldState();
                break;
            default:
                ReportFeedbackAdapter.ReportViewHolder a1 = this.adapter; ReportQueryListResponse.ReportInfoVO i1 = this.info;
                i1.unfold = false;
                a1.applyUnfoldState();
                break;
        }
    }
}
