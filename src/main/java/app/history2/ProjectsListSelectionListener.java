/*
 * Created in HistoryView.rebuildGroups together with the grid adapter of a non-album page, so the
 * count comparison uses that same adapter's project list. It is also reached from
 * HistoryView.setSelectAll, which passes the adapter's whole selection after selecting all or
 * none.
 */
package app.history2;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.model.Project;

import java.util.List;

/**
 * Callback from the regular project list adapter when the selection
 * changes.  Forwards to MainActivity.updateProjectList and updates
 * the "select all" indicator state.
 */
public class ProjectsListSelectionListener
        implements ProjectsListAdapter.OnItemClickListener {

    public final HistoryView history;
    public final ProjectsListAdapter adapter;

    public ProjectsListSelectionListener(HistoryView history, ProjectsListAdapter adapter) {
        this.history = history;
        this.adapter = adapter;
    }

    @Override
    public void onSelectionChanged(List<Project> selectedProjects) {
        if (history.context instanceof MainActivity) {
            ((MainActivity) history.context).updateProjectList(selectedProjects);
        }
        // Only counts are compared, not contents: selecting 4 of 4 projects lights the button, and
        // 3 of 4 clears it. An empty page with an empty selection (0 == 0) also shows as selected.
        if (selectedProjects.size() == adapter.projects.size()) {
            history.binding.btAll.setSelected(true);
        } else {
            history.binding.btAll.setSelected(false);
        }
    }
}
