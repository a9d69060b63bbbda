package app.panel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.adapter.IntellFilterKindsAdapter;

import app.callback4.IntRangeListener;

/**
 * Runs on the main thread once the filter kinds are loaded: fills the kind list, first kind
 * selected. Choosing kind t scrolls the filter list to that kind's first filter,
 * selectedIndices[t], and tells the panel's listener.
 */
public class FilterCountTask implements Runnable {

    public final FilterLoadState state;

    public FilterCountTask(FilterLoadState state) {
        this.state = state;
    }

    @Override
    public void run() {
        final IntellFilterPanel panel = state.panel;
        LinearLayoutManager kindLayoutManager = new LinearLayoutManager(panel.activity);
        kindLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        panel.binding.rvStyleList.setLayoutManager(kindLayoutManager);
        panel.kindsAdapter = new IntellFilterKindsAdapter(panel.activity);
        panel.kindsAdapter.kinds = panel.filterKinds;
        panel.kindsAdapter.selectStates = new int[panel.filterKinds.size()];
        if (panel.filterKinds.size() > 0) {
            panel.kindsAdapter.selectStates[0] = 1;
        }
        panel.kindsAdapter.listener = new IntRangeListener() {
            @Override
            public void onRangeStart(int kind) {
                panel.scroller.setTargetPosition(panel.selectedIndices[kind]);
                panel.binding.rvFilterList.getLayoutManager().startSmoothScroll(panel.scroller);
                panel.listener.onKindChanged(kind);
            }

            @Override
            public void onRangeEnd(int kind) {
            }
        };
        panel.binding.rvStyleList.setAdapter(panel.kindsAdapter);
    }
}
