/*
 * Shows the user's projects grouped by type, as a row of tabs over a ViewPager of grids, and keeps
 * that display in step with project events arriving over EventBus. reloadProjects reads every
 * project from ProjectDataManager, rebuildGroups sorts them into per-type lists and rebuilds or
 * refreshes the pages, and refreshTabSelection shows and highlights the matching tabs. groupTypes,
 * projectGroups, tabs, itemBindings and pageViews are index-aligned, and selectedType names the
 * current group by type rather than by index. exitSelectMode and setSelectAll act only on the
 * selected group's page. binding must be set before any of this runs.
 */
package app.history2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.billing.ProjectDataManager;
import app.callback3.AnimatorUtil;
import app.callback3.MainActionTask;
import app.callback3.PresetTask;
import app.contrast.TaskRunnable;
import app.model.MediaItem;
import app.model.ServerTask;
import app.model2.BooleanHolder;
import app.model2.ProjectHolder;
import app.model2.ProjectUpdateEvent;
import app.model2.StringCarrier;
import app.model2.TimedItemCarrier;
import app.model2.TimedItemSelection;
import app.panel.SelectDeletePanel;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.adapter.WrapContentGridLayoutManager;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ItemHistoryBinding;
import com.velnoza.enhancefox.databinding.MainHistoryBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.ActivityUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.GridHeaderItemDecoration;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryView extends FrameLayout {
    public static final int DEFAULT_TYPE = 0;
    public Context context;
    public MainHistoryBinding binding;
    /**
     * One inflated page root per entry in projectGroups, in the same order; these are rebuilt only
     * when the list of group types changes.
     */
    public List<View> pageViews = new ArrayList<>();
    /**
     * Bindings for the pages, index-aligned with pageViews; their recycler adapters are looked up
     * here to change the selection state.
     */
    public List<ItemHistoryBinding> itemBindings = new ArrayList<>();
    /**
     * Holds the per-type lists themselves, not copies, so adapters given these lists see each
     * in-place refill made by rebuildGroups.
     */
    public List<List<Project>> projectGroups = new ArrayList<>();
    /**
     * The type of each group in display order; after any rebuild the album type 7 is always first.
     */
    public List<Integer> groupTypes = new ArrayList<>();
    /**
     * Every tab view in the strip; refreshTabSelection hides all of these first, and tabs is the
     * subset it shows again.
     */
    public List<TextView> allTabs = new ArrayList<>();
    /**
     * Tabs of the current groups, index-aligned with groupTypes and refilled by rebuildGroups.
     */
    public List<TextView> tabs = new ArrayList<>();
    /**
     * -1 means no group has been chosen yet, and rebuildGroups then picks the first group. Because
     * this holds a type, the selection survives groups before it appearing or disappearing.
     */
    public int selectedType = -1;
    /**
     * Projects of type 7; this list always forms a group, even when it is empty.
     */
    public List<Project> albumProjects = new ArrayList<>();
    public List<Project> projectsType8 = new ArrayList<>();
    public List<Project> projectsType13 = new ArrayList<>();

    public HistoryView(@NonNull Context context2) {
        super(context2);
        this.context = context2;
        // Registers the @Subscribe handlers below; each of them returns early when context is
        // null.
        EventBus.getDefault().register(this);
        // activity stays null for any other kind of context, and rebuildGroups inflates pages
        // through it.
        if (this.context instanceof MainActivity) {
            this.activity = (MainActivity) this.context;
        }
        // Submits a TaskRunnable holding this view to the shared pool; the constructor does not
        // wait for it.
        HandlerUtil.threadPool.submit(new TaskRunnable(this));
    }

    public List<Project> projectsType12 = new ArrayList<>();
    public MainActivity activity;
    public List<Project> projectsType0 = new ArrayList<>();
    public List<Project> projectsType5 = new ArrayList<>();
    public List<Project> projectsType9 = new ArrayList<>();
    public List<Project> projectsType10 = new ArrayList<>();
    public List<Project> projectsType1 = new ArrayList<>();
    public List<Project> projectsType4 = new ArrayList<>();
    public List<Project> projectsType3 = new ArrayList<>();
    public List<Project> projectsType2 = new ArrayList<>();
    public List<Project> projectsType6 = new ArrayList<>();
    public List<Project> projectsType11 = new ArrayList<>();

    /**
     * Leaves multi-select mode: moves the activity's select/delete panel down by its own height
     * over 300 ms, clears the selection, swaps the top bar back for the tab strip, and turns off
     * select mode on the current page's adapter. Pages of other groups keep their adapter state.
     */
    public void exitSelectMode() {
        if (this.context instanceof MainActivity) {
            SelectDeletePanel selectDeletePanel = ((MainActivity) this.context).scanPanel;
            selectDeletePanel.selecting = false;
            View view = selectDeletePanel.panelView;
            if (view != null) {
                view.clearAnimation();
                float translationY = selectDeletePanel.panelView.getTranslationY();
                View view2 = selectDeletePanel.panelView;
                // The animation starts from wherever the panel currently is, so a cleared,
                // interrupted animation resumes from that position rather than from zero.
                AnimatorUtil.animateFloat(view2, "translationY", new float[]{translationY, (float) view2.getHeight()}, 300L);
            }
        }
        // Runs while the adapter is still in select mode, so the now-empty selection is reported
        // through the adapter's listener to the activity and to the select-all button.
        setSelectAll(false);
        this.binding.viewPager.setScanScroll(true);
        this.binding.rlTopBar.setVisibility(View.INVISIBLE);
        this.binding.scrollView.setVisibility(View.VISIBLE);
        // The selected type is converted to a page index; -1 (type not among the groups) or an
        // index with no binding leaves every adapter untouched.
        int indexOf = this.groupTypes.indexOf(Integer.valueOf(this.selectedType));
        if (indexOf >= 0 && indexOf < this.itemBindings.size()) {
            ItemHistoryBinding itemHistoryBinding = this.itemBindings.get(indexOf);
            if (itemHistoryBinding.recyclerView.getAdapter() == null) {
                return;
            }
            if (itemHistoryBinding.recyclerView.getAdapter() instanceof ProjectsAlbumListAdapter) {
                ProjectsAlbumListAdapter projectsAlbumListAdapter = (ProjectsAlbumListAdapter) itemHistoryBinding.recyclerView.getAdapter();
                // The two adapter kinds keep separate flags and selections, which is why both
                // branches repeat the same steps.
                projectsAlbumListAdapter.selectMode = false;
                projectsAlbumListAdapter.selectedProjects.clear();
                projectsAlbumListAdapter.notifyDataSetChanged();
            } else if (itemHistoryBinding.recyclerView.getAdapter() instanceof ProjectsListAdapter) {
                ProjectsListAdapter projectsListAdapter = (ProjectsListAdapter) itemHistoryBinding.recyclerView.getAdapter();
                projectsListAdapter.selectionMode = false;
                projectsListAdapter.selectedProjects.clear();
                projectsListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides every tab (GONE), then shows only those in tabs. If selectedType is no
     * longer among the groups, it falls back to the first group. The selected tab is then scrolled
     * to the screen centre.
     */
    public final void refreshTabSelection() {
        for (TextView textView : this.allTabs) {
            textView.setVisibility(View.GONE);
            textView.setSelected(false);
        }
        int indexOf = this.groupTypes.indexOf(Integer.valueOf(this.selectedType));
        // Example: with groupTypes [7, 0, 3] and selectedType 5 left over from a deleted group,
        // indexOf gives -1, so selectedType becomes 7 and index 0 is highlighted.
        if (indexOf < 0 && this.groupTypes.size() > 0) {
            this.selectedType = this.groupTypes.get(0).intValue();
            indexOf = 0;
        }
        // Tabs of groups that no longer exist stay GONE from the loop above, which also cleared
        // every highlight.
        for (TextView textView2 : this.tabs) {
            textView2.setVisibility(View.VISIBLE);
        }
        if (indexOf >= 0 && indexOf < this.tabs.size()) {
            TextView textView3 = this.tabs.get(indexOf);
            if (textView3 != null) {
                textView3.setSelected(true);
                // Children of llHistory sit one position after their allTabs index, hence the +1;
                // a tab missing from allTabs gives 0 and targets the strip's first child.
                int indexOf2 = this.allTabs.indexOf(textView3) + 1;
                int childCount = this.binding.llHistory.getChildCount();
                if (indexOf2 >= 0 && indexOf2 < childCount) {
                    View childAt = this.binding.llHistory.getChildAt(indexOf2);
                    // scroll the tab strip so the selected tab is centered on screen
                    ObjectAnimator ofInt = ObjectAnimator.ofInt(this.binding.scrollView, "scrollX", new int[]{((childAt.getLeft() + (childAt.getMeasuredWidth() / 2)) - (AppUtils.getScreenWidth() / 2))});
                    // scrollY is animated to 0 alongside scrollX, over the same 200 ms. Example
                    // for scrollX: a tab at left 600 px with width 200 px on a 1080 px screen
                    // gives 600 + 100 - 540 = 160.
                    ObjectAnimator ofInt2 = ObjectAnimator.ofInt(this.binding.scrollView, "scrollY", new int[]{0});
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(200L);
                    animatorSet.playTogether(ofInt, ofInt2);
                    animatorSet.start();
                }
            }
        }
        // Requests a fresh layout from the top of the view hierarchy after the changes to tab
        // visibility.
        getRootView().requestLayout();
    }

    /**
     * Sorts the projects into per-type lists and rebuilds groupTypes, projectGroups and tabs in a
     * fixed display order. It then either refreshes the existing pages or builds new ones, and
     * finally refreshes the tabs. It changes views, so it belongs on the UI thread, where the
     * event handlers call it.
     */
    public final void rebuildGroups(List<Project> list) {
        // The previous group types decide below whether the pages can be reused.
        List<Integer> previousTypes = new ArrayList<>(this.groupTypes);
        // The per-type lists are cleared in place, not replaced, so adapters that still hold them
        // show the new contents after notifyDataSetChanged.
        this.projectGroups.clear();
        this.groupTypes.clear();
        this.albumProjects.clear();
        this.projectsType8.clear();
        this.projectsType12.clear();
        this.projectsType0.clear();
        this.projectsType13.clear();
        this.projectsType5.clear();
        this.projectsType9.clear();
        this.projectsType10.clear();
        this.projectsType1.clear();
        this.projectsType4.clear();
        this.projectsType3.clear();
        this.projectsType2.clear();
        this.projectsType6.clear();
        this.projectsType11.clear();
        this.tabs.clear();
        // Null entries are skipped; a type outside 0 to 13 matches no branch and is dropped.
        for (int index = 0; index < list.size(); index++) {
            Project project = list.get(index);
            if (project != null) {
                int type = project.type;
                if (type == 0) {
                    this.projectsType0.add(project);
                } else if (type == 8) {
                    this.projectsType8.add(project);
                } else if (type == 13) {
                    this.projectsType13.add(project);
                } else if (type == 12) {
                    this.projectsType12.add(project);
                } else if (type == 7) {
                    this.albumProjects.add(project);
                } else if (type == 5) {
                    this.projectsType5.add(project);
                } else if (type == 9) {
                    this.projectsType9.add(project);
                } else if (type == 10) {
                    this.projectsType10.add(project);
                } else if (type == 1) {
                    this.projectsType1.add(project);
                } else if (type == 4) {
                    this.projectsType4.add(project);
                } else if (type == 3) {
                    this.projectsType3.add(project);
                } else if (type == 2) {
                    this.projectsType2.add(project);
                } else if (type == 6) {
                    this.projectsType6.add(project);
                } else if (type == 11) {
                    this.projectsType11.add(project);
                }
            }
        }
        // The album group is added unconditionally, so groupTypes is never empty after this and
        // refreshTabSelection always has a group to fall back to.
        this.projectGroups.add(this.albumProjects);
        this.groupTypes.add(Integer.valueOf(7));
        this.tabs.add(this.binding.tvAlbum);
        // Every other group appears only when it has projects, in this fixed order rather than by
        // type number; for example, projects of types 2 and 0 give groups [7, 0, 2].
        if (this.projectsType0.size() > 0) {
            this.projectGroups.add(this.projectsType0);
            this.groupTypes.add(Integer.valueOf(0));
            this.tabs.add(this.binding.tvEnhance);
        }
        if (this.projectsType8.size() > 0) {
            this.projectGroups.add(this.projectsType8);
            this.groupTypes.add(Integer.valueOf(8));
            this.tabs.add(this.binding.tvEnhanceVideo);
        }
        if (this.projectsType13.size() > 0) {
            this.projectGroups.add(this.projectsType13);
            this.groupTypes.add(Integer.valueOf(13));
            this.tabs.add(this.binding.tvChooseFromAlbum);
        }
        if (this.projectsType12.size() > 0) {
            this.projectGroups.add(this.projectsType12);
            this.groupTypes.add(Integer.valueOf(12));
            this.tabs.add(this.binding.tvFrameRate);
        }
        if (this.projectsType11.size() > 0) {
            this.projectGroups.add(this.projectsType11);
            this.groupTypes.add(Integer.valueOf(11));
            this.tabs.add(this.binding.tvToon);
        }
        if (this.projectsType5.size() > 0) {
            this.projectGroups.add(this.projectsType5);
            this.groupTypes.add(Integer.valueOf(5));
            this.tabs.add(this.binding.tvAnimator);
        }
        if (this.projectsType9.size() > 0) {
            this.projectGroups.add(this.projectsType9);
            this.groupTypes.add(Integer.valueOf(9));
            this.tabs.add(this.binding.tvDeScratch);
        }
        if (this.projectsType10.size() > 0) {
            this.projectGroups.add(this.projectsType10);
            this.groupTypes.add(Integer.valueOf(10));
            this.tabs.add(this.binding.tvDeHaze);
        }
        if (this.projectsType1.size() > 0) {
            this.projectGroups.add(this.projectsType1);
            this.groupTypes.add(Integer.valueOf(1));
            this.tabs.add(this.binding.tvColorize);
        }
        if (this.projectsType4.size() > 0) {
            this.projectGroups.add(this.projectsType4);
            this.groupTypes.add(Integer.valueOf(4));
            this.tabs.add(this.binding.tvSelfie);
        }
        if (this.projectsType6.size() > 0) {
            this.projectGroups.add(this.projectsType6);
            this.groupTypes.add(Integer.valueOf(6));
            this.tabs.add(this.binding.tvAdjust);
        }
        if (this.projectsType3.size() > 0) {
            this.projectGroups.add(this.projectsType3);
            this.groupTypes.add(Integer.valueOf(3));
            this.tabs.add(this.binding.tvRetouch);
        }
        if (this.projectsType2.size() > 0) {
            this.projectGroups.add(this.projectsType2);
            this.groupTypes.add(Integer.valueOf(2));
            this.tabs.add(this.binding.tvBlur);
        }
        // Only the first rebuild picks a default; later rebuilds keep the previous type even when
        // its group is gone, and refreshTabSelection handles the fallback.
        if (this.selectedType == -1 && this.groupTypes.size() > 0) {
            this.selectedType = this.groupTypes.get(0).intValue();
        }
        // If the group types are unchanged, the existing pages and adapters are kept and only told
        // to refresh. Otherwise every page is rebuilt.
        if (this.groupTypes.equals(previousTypes)) {
            // The lists were refilled in place, so notifying each adapter is enough and no page is
            // re-inflated.
            for (ItemHistoryBinding itemHistoryBinding : this.itemBindings) {
                if (itemHistoryBinding.recyclerView.getAdapter() != null) {
                    itemHistoryBinding.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        } else {
            this.itemBindings.clear();
            this.pageViews.clear();
            for (int i = 0; i < this.projectGroups.size(); i++) {
                List<View> pages = this.pageViews;
                List<Project> projects = this.projectGroups.get(i);
                // The layout is inflated against the ViewPager to get layout params but is not
                // attached; HistoryPagerAdapter attaches it. This goes through activity, which is
                // set only for a MainActivity context.
                View view = this.activity.getLayoutInflater().inflate(R.layout.item_history, this.binding.viewPager, false);
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_history);
                // A layout without rv_history fails here, with the resource name in the exception
                // message.
                if (recyclerView == null) {
                    String resourceName = view.getResources().getResourceName(R.id.rv_history);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                RelativeLayout root = (RelativeLayout) view;
                ItemHistoryBinding inflate = new ItemHistoryBinding(root, recyclerView);
                this.itemBindings.add(inflate);
                // The album page gets 2 columns with a header-style decoration; every other type
                // gets 3 columns with a spacing decoration, both with 10 dp gaps.
                if (this.groupTypes.get(i).intValue() == 7) {
                    WrapContentGridLayoutManager wrapContentGridLayoutManager2 = new WrapContentGridLayoutManager(getContext(), 2);
                    ProjectsAlbumListAdapter projectsAlbumListAdapter = new ProjectsAlbumListAdapter(getContext());
                    projectsAlbumListAdapter.itemClickListener = new ProjectsAlbumSelectionListener(this, projectsAlbumListAdapter);
                    inflate.recyclerView.addItemDecoration(new GridHeaderItemDecoration(2, AppUtils.dpToPx(10.0f), false));
                    // The adapter receives the group list itself, so later refills of that list
                    // reach it without a rebuild.
                    if (projects != null) {
                        projectsAlbumListAdapter.projects = projects;
                        projectsAlbumListAdapter.notifyDataSetChanged();
                    }
                    inflate.recyclerView.setHasFixedSize(true);
                    inflate.recyclerView.setLayoutManager(wrapContentGridLayoutManager2);
                    inflate.recyclerView.setAdapter(projectsAlbumListAdapter);
                } else {
                    WrapContentGridLayoutManager wrapContentGridLayoutManager3 = new WrapContentGridLayoutManager(getContext(), 3);
                    ProjectsListAdapter projectsListAdapter = new ProjectsListAdapter(getContext());
                    projectsListAdapter.listener = new ProjectsListSelectionListener(this, projectsListAdapter);
                    inflate.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dpToPx(10.0f), false));
                    if (projects != null) {
                        projectsListAdapter.projects = projects;
                        projectsListAdapter.notifyDataSetChanged();
                    }
                    inflate.recyclerView.setHasFixedSize(true);
                    inflate.recyclerView.setLayoutManager(wrapContentGridLayoutManager3);
                    inflate.recyclerView.setAdapter(projectsListAdapter);
                }
                pages.add(root);
            }
            // A new page listener is added each time this branch runs, and the new adapter
            // replaces the old one, so the ViewPager destroys its previous pages.
            this.binding.viewPager.addOnPageChangeListener(new HistoryPageChangeListener(this));
            this.binding.viewPager.setAdapter(new HistoryPagerAdapter(this));
            // Reopens the previously selected group at its new index; if that group is gone, no
            // page is set here and refreshTabSelection moves selectedType to the first group.
            int indexOf = this.groupTypes.indexOf(Integer.valueOf(this.selectedType));
            if (indexOf >= 0 && indexOf < this.pageViews.size()) {
                this.binding.viewPager.setCurrentItem(indexOf);
            }
        }
        // Runs in both branches, so tab visibility always follows the new groupTypes.
        refreshTabSelection();
    }

    /**
     * The full refresh path used by the event handlers: it reads every project, regroups them, and
     * updates the running-task count. It does nothing until binding is set.
     */
    public void reloadProjects() {
        if (this.binding == null) {
            return;
        }
        List<Project> projects = ProjectDataManager.getInstance().getProjects();
        rebuildGroups(projects);
        showRunningTaskCount(projects);
    }

    /**
     * Counts projects with work in progress and hands the count to the activity on the UI thread;
     * a null or empty list reports 0.
     */
    public void showRunningTaskCount(List<Project> list) {
        int reportedCount = 0;
        int runningCount = 0;
        if (list != null) {
            if (!list.isEmpty()) {
                for (int index = 0; index < list.size(); index++) {
                    Project project = list.get(index);
                    // Each project counts at most once: either its enhance task is processing or,
                    // failing that, its video task item is a GIF. Example: one project with a
                    // processing enhance task, one with a GIF video task and one with neither
                    // gives 2.
                    if (!(project == null || project.enhanceServerTask == null || !project.enhanceServerTask.isProcessing())) {
                        runningCount++;
                    } else if (project != null) {
                        MediaItem mediaItem = project.projectVideoEnhance.enhanceVideoServerTask;
                        if (mediaItem != null && mediaItem.isGif()) {
                            runningCount++;
                        }
                    }
                }
                reportedCount = runningCount;
            }
        }
        // Without a MainActivity context, the count is computed but not delivered.
        if (this.context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) this.context;
            // MainActionTask receives the activity, the count and the constant 1; runOnUiThread
            // runs it at once when the call is already on the UI thread.
            mainActivity.runOnUiThread(new MainActionTask(mainActivity, reportedCount, 1));
        }
    }

    /**
     * EventBus delivers these events on the main thread, so the handlers may touch views directly.
     * A StringCarrier with any content triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringCarrier stringCarrier) {
        if (this.context == null) {
            return;
        }
        reloadProjects();
    }

    /**
     * Any project update reloads every group rather than patching a single item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ProjectUpdateEvent projectUpdateEvent) {
        if (this.context == null) {
            return;
        }
        reloadProjects();
    }

    /**
     * Only a true flag queues the preset sync task on the shared thread pool; false is ignored and
     * nothing is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(BooleanHolder booleanHolder) {
        if (this.context == null) {
            return;
        }
        if (booleanHolder.flag) {
            HandlerUtil.threadPool.submit(PresetTask.SERVER_SYNC_TASK);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectDelete(ProjectHolder projectHolder) {
        if (this.context == null) {
            return;
        }
        if (projectHolder.project == null) {
            return;
        }
        int indexOf = this.groupTypes.indexOf(Integer.valueOf(this.selectedType));
        if (indexOf >= 0 && indexOf < this.pageViews.size()) {
            ItemHistoryBinding itemHistoryBinding = this.itemBindings.get(indexOf);
            // This is the same list object the page's adapter holds, so removing from it and
            // notifying updates the grid. remove matches with equals and is only tried when more
            // than one project remains; for example, a group of 3 drops to 2 locally.
            List<Project> list = this.projectGroups.get(indexOf);
            // With more than one project left, the item is removed locally without a rebuild.
            // Deleting the last one, or a project outside this group, reloads everything, so an
            // emptied group's tab and page disappear.
            if (list.size() > 1 && list.remove(projectHolder.project)) {
                if (itemHistoryBinding.recyclerView.getAdapter() != null) {
                    itemHistoryBinding.recyclerView.getAdapter().notifyDataSetChanged();
                }
            } else {
                reloadProjects();
            }
        }
        // Runs for every delete event that carries a project, even when the selected type matched
        // no group.
        showRunningTaskCount(ProjectDataManager.getInstance().getProjects());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItemCarrier timedItemCarrier) {
        if (this.context == null) {
            return;
        }
        if (timedItemCarrier.selected) {
            return;
        }
        MediaItem mediaItem = timedItemCarrier.item;
        if (mediaItem == null) {
            return;
        }
        if (mediaItem.isGif() || mediaItem.isVideo()) {
            showRunningTaskCount(ProjectDataManager.getInstance().getProjects());
        }
        // While another screen covers the activity, the list is neither reordered nor reloaded
        // here.
        if (!ActivityUtil.isActivityTopmost(this.activity)) {
            return;
        }
        for (Project project : ProjectDataManager.getInstance().getProjects()) {
            MediaItem mediaItem2 = project.projectVideoEnhance.enhanceVideoServerTask;
            // Matching is by identity, not equals, so only the exact task instance a project holds
            // counts; the loop stops at the first match.
            if (mediaItem2 != null && mediaItem2 == mediaItem) {
                ProjectDataManager.getInstance().moveProjectToFront(project);
                break;
            }
        }
        // The reload runs even when no project owned the item.
        reloadProjects();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItemSelection timedItemSelection) {
        if (this.context == null) {
            return;
        }
        if (timedItemSelection.selected) {
            return;
        }
        ServerTask serverTask = timedItemSelection.item;
        if (serverTask == null) {
            return;
        }
        // A task in neither state skips the count refresh but can still reorder and reload below.
        if (serverTask.isProcessing() || serverTask.isFinished()) {
            showRunningTaskCount(ProjectDataManager.getInstance().getProjects());
        }
        if (!ActivityUtil.isActivityTopmost(this.activity)) {
            return;
        }
        for (Project project : ProjectDataManager.getInstance().getProjects()) {
            ServerTask serverTask2 = project.enhanceServerTask;
            if (serverTask2 != null && serverTask2 == serverTask) {
                ProjectDataManager.getInstance().moveProjectToFront(project);
                break;
            }
        }
        reloadProjects();
    }

    /**
     * Sets the select-all button, replaces the current page's selection with all or none of its
     * projects, and reports the result to the adapter's listener before redrawing. Only the
     * selected group's page is affected.
     */
    public void setSelectAll(boolean selected) {
        this.binding.btAll.setSelected(selected);
        int indexOf = this.groupTypes.indexOf(Integer.valueOf(this.selectedType));
        if (indexOf >= 0 && indexOf < this.itemBindings.size()) {
            ItemHistoryBinding itemHistoryBinding = this.itemBindings.get(indexOf);
            if (itemHistoryBinding.recyclerView.getAdapter() == null) {
                return;
            }
            if (itemHistoryBinding.recyclerView.getAdapter() instanceof ProjectsAlbumListAdapter) {
                ProjectsAlbumListAdapter projectsAlbumListAdapter = (ProjectsAlbumListAdapter) itemHistoryBinding.recyclerView.getAdapter();
                if (selected) {
                    // Clearing first keeps duplicates out when the selection was partly filled;
                    // for example, with 5 projects and 2 already selected, the result is exactly
                    // 5.
                    projectsAlbumListAdapter.selectedProjects.clear();
                    projectsAlbumListAdapter.selectedProjects.addAll(projectsAlbumListAdapter.projects);
                } else {
                    projectsAlbumListAdapter.selectedProjects.clear();
                }
                ProjectsAlbumListAdapter.ItemClickListener itemClickListener = projectsAlbumListAdapter.itemClickListener;
                if (itemClickListener != null) {
                    // This calls the listener set in rebuildGroups, which forwards the list to the
                    // activity and sets btAll again from the counts, so the button ends up
                    // matching the selection.
                    itemClickListener.onSelectionChanged(projectsAlbumListAdapter.selectedProjects);
                }
                projectsAlbumListAdapter.notifyDataSetChanged();
            } else if (itemHistoryBinding.recyclerView.getAdapter() instanceof ProjectsListAdapter) {
                ProjectsListAdapter projectsListAdapter = (ProjectsListAdapter) itemHistoryBinding.recyclerView.getAdapter();
                if (selected) {
                    projectsListAdapter.selectedProjects.clear();
                    projectsListAdapter.selectedProjects.addAll(projectsListAdapter.projects);
                } else {
                    projectsListAdapter.selectedProjects.clear();
                }
                ProjectsListAdapter.OnItemClickListener onItemClickListener = projectsListAdapter.listener;
                if (onItemClickListener != null) {
                    onItemClickListener.onSelectionChanged(projectsListAdapter.selectedProjects);
                }
                projectsListAdapter.notifyDataSetChanged();
            }
        }
    }
}
