/*
 * Drives an endless filter strip through a real horizontal RecyclerView in a bare activity,
 * recording the listener's calls as strings so their order can be checked. Before each lookup, the
 * holder helper scrolls, measures and lays out the list by hand, because
 * findViewHolderForAdapterPosition only finds rows that have been laid out. The adapter's
 * selectedPosition and timestamp fields are read and written directly: the first sets the starting
 * choice, and the second is moved back to get past the tap window without waiting.
 */
package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callback4.IntRangeListener;
import app.model.FilterItem;

/**
 * The endless filter strip: positions wrap onto the filters, and a tap tells the screen which
 * position was left and which chosen, ignoring a second tap within 300 ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterAdapterTest {

    @Test
    public void tapsReachTheListenerAndWrapOntoTheFilters() {
        // setup() takes the activity through create, start and resume, so setContentView below
        // attaches the list to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterAdapter adapter = new FilterAdapter(activity);
        // There are only two filters while getItemCount reports Integer.MAX_VALUE, so a position
        // such as 3 lies past the list and has to be mapped back onto it.
        adapter.items = new ArrayList<>(Arrays.asList(new FilterItem(android.R.drawable.ic_menu_add),
                new FilterItem(android.R.drawable.ic_menu_delete)));
        List<String> calls = new ArrayList<>();
        // Each callback appends to the list in call order, so the assertions can check that the
        // left position is reported before the chosen one.
        adapter.listener = new IntRangeListener() {
            @Override
            public void onRangeStart(int start) {
                calls.add("left " + start);
            }

            @Override
            public void onRangeEnd(int end) {
                calls.add("chosen " + end);
            }
        };
        // The screen starts with the first filter chosen.
        adapter.selectedPosition = 0;
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1080, 300));

        assertEquals(Integer.MAX_VALUE, adapter.getItemCount());
        FilterAdapter.FilterViewHolder third = holder(recyclerView, 3);
        third.itemView.performClick();
        // Only the last two entries are compared, so any earlier calls made during layout do not
        // affect the check.
        assertEquals(Arrays.asList("left 0", "chosen 3"), calls.subList(calls.size() - 2, calls.size()));
        assertEquals(3, adapter.selectedPosition);

        // A second tap straight away is ignored.
        holder(recyclerView, 0).itemView.performClick();
        assertEquals(3, adapter.selectedPosition);

        // Shifting the stored tap time back by 301 ms makes the last tap look older than the 300
        // ms window, so the next tap is handled.
        adapter.timestamp -= 301;
        holder(recyclerView, 0).itemView.performClick();
        assertEquals(0, adapter.selectedPosition);
        assertEquals("left 3", calls.get(calls.size() - 2));
        assertEquals("chosen 0", calls.get(calls.size() - 1));
        // The row is fetched again after the change, so the check sees the holder as it was
        // rebound for the new selection.
        assertEquals(View.VISIBLE, holder(recyclerView, 0).selectedIcon.getVisibility());
    }

    /**
     * Scrolls to the position and forces a measure and layout pass at the same 1080 by 300 size
     * given to setContentView, then returns the laid-out holder.
     */
    private static FilterAdapter.FilterViewHolder holder(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 300);
        return (FilterAdapter.FilterViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }
}
