/*
 * Wires up the filter list of the panel held by a FilterLoadState once its filters are loaded. run
 * sets a horizontal layout and a new IntellFilterAdapter over panel.filters with the first entry
 * marked selected, then tells the listener the filters are ready. Taps then update selectedFilter,
 * the seek bar's tint and enabled state, and the kind highlighted in rvStyleList. Scrolling the
 * list moves that highlight to the kind of the last visible item. Both paths map a filter index to
 * a kind through the start indices in selectedIndices.
 */
package app.panel;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.bean.IntellFilter;

import java.util.List;

import app.callback4.IntRangeListener;

public class IntellFilterSetupTask implements Runnable {

    public final FilterLoadState panel;

    public final List<IntellFilter> items;

    public IntellFilterSetupTask(FilterLoadState panel,
                                 List<IntellFilter> items) {
        this.panel = panel;
        this.items = items;
    }

    @Override
    public void run() {
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(panel.panel.activity);
        filterLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        panel.panel.binding.rvFilterList.setLayoutManager(filterLayoutManager);
        panel.panel.filterAdapter = new IntellFilterAdapter(panel.panel.activity);
        IntellFilterAdapter filterAdapter = panel.panel.filterAdapter;
        filterAdapter.items = panel.panel.filters;
        // selectStates gets one slot per filter, each 0 apart from the first.
        filterAdapter.selectStates = new int[filterAdapter.items.size()];
        // the first filter starts out selected
        filterAdapter.selectStates[0] = 1;
        panel.panel.binding.rvFilterList.setAdapter(panel.panel.filterAdapter);
        panel.panel.listener.onFiltersReady();

        panel.panel.filterAdapter.listener = new IntRangeListener() {
            @Override
            public void onRangeStart(int index) {
                panel.panel.selectedFilter = items.get(index);
                // The progress drawable must be a LayerDrawable with at least three layers, since
                // layer 2 is tinted below.
                LayerDrawable layerDrawable = (LayerDrawable) panel.panel.binding.seekBar.getProgressDrawable();
                // A filter with a null name disables the seek bar and tints its thumb and layer 2
                // with the first colour. A named filter enables the seek bar and uses the second
                // colour.
                if (panel.panel.selectedFilter.name == null) {
                    panel.panel.binding.seekBar.getThumb().setColorFilter(Color.parseColor("#C0C2CD"), PorterDuff.Mode.SRC_ATOP);
                    layerDrawable.getDrawable(2).setColorFilter(Color.parseColor("#C0C2CD"), PorterDuff.Mode.SRC_ATOP);
                    panel.panel.binding.seekBar.setEnabled(false);
                } else {
                    panel.panel.binding.seekBar.getThumb().setColorFilter(Color.parseColor("#007CFF"), PorterDuff.Mode.SRC_ATOP);
                    layerDrawable.getDrawable(2).setColorFilter(Color.parseColor("#007CFF"), PorterDuff.Mode.SRC_ATOP);
                    panel.panel.binding.seekBar.setEnabled(true);
                }
                panel.panel.listener.onFilterSelected(panel.panel.selectedFilter);
                // Kind t is chosen when selectedIndices[t] <= index < selectedIndices[t + 1]. With
                // {0, 5, 9}: index 5 gives kind 1, 6 gives kind 1, 9 gives kind 2, 10 gives kind
                // 2, 0 gives kind 0.
                for (int t = 0; t < panel.panel.filterKinds.size() - 1; t++) {
                    if (index < panel.panel.selectedIndices[t + 1] && index >= panel.panel.selectedIndices[t]) {
                        panel.panel.kindsAdapter.select(t);
                        panel.panel.binding.rvStyleList.getLayoutManager().smoothScrollToPosition(panel.panel.binding.rvStyleList, new RecyclerView.State(), t);
                        return;
                    }
                }
                // Indices at or past the last kind's start miss every bounded range in the loop.
                // With {0, 5, 9} and three kinds, index 12 fails both range tests and selects kind
                // 2 here, without scrolling rvStyleList.
                if (index >= panel.panel.selectedIndices[panel.panel.filterKinds.size() - 1]) {
                    panel.panel.kindsAdapter.select(panel.panel.filterKinds.size() - 1);
                }
            }

            @Override
            public void onRangeEnd(int index) {

            }
        };
        panel.panel.binding.rvFilterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager subLayoutManager = (LinearLayoutManager) panel.panel.binding.rvFilterList.getLayoutManager();
                int lastVisibleIndex = subLayoutManager.findLastVisibleItemPosition();
                for (int t = 0; t < panel.panel.filterKinds.size() - 1; t++) {
                    // Tested with the position just after the last visible item, so this picks
                    // the kind holding that item, the kind onRangeStart gives for it.
                    if (lastVisibleIndex + 1 <= panel.panel.selectedIndices[t + 1] && lastVisibleIndex + 1 > panel.panel.selectedIndices[t]) {
                        panel.panel.kindsAdapter.select(t);
                        panel.panel.binding.rvStyleList.getLayoutManager().smoothScrollToPosition(panel.panel.binding.rvStyleList, new RecyclerView.State(), t);
                        return;
                    }
                }
                // With {0, 5, 9}, last visible 8 gives 9, and t = 1 passes because 9 <= 9 and 9 >
                // 5, picking kind 1. Last visible 9 gives 10, which fails both ranges and falls
                // through to kind 2.
                if (lastVisibleIndex + 1 >= panel.panel.selectedIndices[panel.panel.filterKinds.size() - 1]) {
                    panel.panel.kindsAdapter.select(panel.panel.filterKinds.size() - 1);
                }
            }
        });
    }
}
