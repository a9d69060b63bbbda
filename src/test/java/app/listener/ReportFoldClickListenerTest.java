/*
 * Builds a one-row report list from a real RecyclerView and adapter, then clicks the row's
 * check-detail link and its fold link in turn. Each click flips the report's own unfold flag and
 * swaps which of the detail block and the check-detail link is shown. The fold state lives on the
 * report object, not the view holder, so the assertions read it from info as well as from the
 * row's views.
 */
package app.listener;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import android.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.adapter.ReportFeedbackAdapter;
import com.velnoza.enhancefox.http.resposeBean.ReportQueryListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The report list's check-detail and fold links switch the row between unfolded and folded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportFoldClickListenerTest {

    @Test
    public void checkDetailUnfoldsAndFoldLinkFoldsTheRow() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.R.style.Theme_DeviceDefault_Light);
        ReportFeedbackAdapter adapter = new ReportFeedbackAdapter(context);
        ReportQueryListResponse.ReportInfoVO info = new ReportQueryListResponse.ReportInfoVO();
        info.reportId = "42";
        info.reportTime = 0L;
        info.auditStatus = 2;
        adapter.reportList.add(info);
        // The list gets a fixed 1080x1920 size and is laid out before lookup, because
        // findViewHolderForAdapterPosition only returns holders for positions that are laid out;
        // without it, row would be null.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setLayoutParams(new ViewGroup.LayoutParams(1080, 1920));
        list.setAdapter(adapter);
        AppFlow.layOut(list);
        ReportFeedbackAdapter.ReportViewHolder row =
                (ReportFeedbackAdapter.ReportViewHolder) list.findViewHolderForAdapterPosition(0);

        // Unfolding shows the detail block and hides the link that was tapped; the fold link below
        // reverses all three values.
        row.binding.tvCheckDetail.performClick();
        assertEquals(true, info.unfold);
        assertEquals(View.VISIBLE, row.binding.clDetailMessage.getVisibility());
        assertEquals(View.GONE, row.binding.tvCheckDetail.getVisibility());

        row.binding.tvUnfold.performClick();
        assertEquals(false, info.unfold);
        assertEquals(View.GONE, row.binding.clDetailMessage.getVisibility());
        assertEquals(View.VISIBLE, row.binding.tvCheckDetail.getVisibility());
    }
}
