/*
 * Feeds a RecyclerView grid with one square thumbnail cell per Project, followed by a single blank
 * footer row that stretches across all grid columns. View types are layout resource ids, so
 * onCreateViewHolder inflates the type directly and sizes project cells from the screen width
 * computed in the constructor. Binding picks an image path and a status badge for each project by
 * its numeric type, then hands the path to Glide with shared rounded, center-cropped options.
 * Selection state lives in the public selectionMode and selectedProjects fields, which binding
 * reads. Recycling clears the thumbnail and drops any tagged load task.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ImageLoadTask;

import app.util.DensityUtil;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listener.ProjectClickListener;

import app.model.ServerTask;

import com.bumptech.glide.load.MultiTransformation;

public class ProjectsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items to show, which may be null; with a null list getItemCount reports only one row. The
     * adapter reads this list directly, so callers must notify the adapter after replacing or
     * changing it.
     */
    public List<Project> projects;
    /**
     * Shared Glide options applied to every thumbnail load in onBindViewHolder.
     */
    public RequestOptions requestOptions;
    /**
     * Load tasks keyed by Integer; onViewRecycled removes the entry whose key is stored in the
     * thumbnail's -2 tag.
     */
    public final Map<Integer, ImageLoadTask> loadTasks;
    public OnItemClickListener listener;
    public Context context;
    /**
     * Cell size in pixels, computed once in the constructor; height copies width so cells are
     * square.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;
    /**
     * Checked through contains, so membership depends on Project equality; it is only consulted
     * while selectionMode is true.
     */
    public List<Project> selectedProjects = new ArrayList<>();
    /**
     * When false, binding hides every selection marker; when true, each marker is shown and marked
     * selected if its project is in selectedProjects.
     */
    public boolean selectionMode = false;

    /**
     * Callback type that receives the list of selected projects.
     */
    public interface OnItemClickListener {
        void onSelectionChanged(List<Project> selectedProjects);
    }

    /**
     * Builds the shared Glide options and the cell size from the current screen width; the context
     * is kept for inflation and for Glide requests.
     */
    public ProjectsListAdapter(Context context) {
        RoundedCorners roundedCorners1 = new RoundedCorners(DensityUtil.dpToPx(10.0f));
        // Disk caching is left to Glide's automatic choice while the memory cache is skipped, so
        // each bind reads from disk or the source rather than from memory.
        requestOptions = new RequestOptions().transform(roundedCorners1)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true);

        // This second transform call replaces the rounded-only transform set above with center
        // crop followed by 10dp rounding, so corners are cut after the bitmap is cropped to the
        // cell; the cache settings remain.
        requestOptions = requestOptions.transform(new MultiTransformation<Bitmap>(
                new CenterCrop(),
                new RoundedCorners(DensityUtil.dpToPx(10.0f))
        ));

        loadTasks = new HashMap<>(32);
        this.context = context;
        // Three columns share what is left after subtracting 50dp and twice 10dp. For example, a
        // 1080px screen at density 3 gives (1080 - 150 - 60) / 3 = 290px. Integer division drops
        // any remainder.
        itemWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0f) - AppUtils.dpToPx(10.0f) * 2) / 3;
        itemHeight = itemWidth;
    }

    @Override
    public int getItemCount() {
        return projects != null ? projects.size() + 1 : 1; // 增加 1 项用于底部空白项
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check needs a non-null list. With a null list, the single row reported by
        // getItemCount gets the project layout, and a newly created holder then has no project, so
        // binding returns early.
        if (projects != null && position == projects.size()) {
            // 最后一个位置，显示空白项
            return R.layout.item_empty;
        }
        return R.layout.item_history_project;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only a GridLayoutManager gets the footer span rule; with any other layout manager the
        // footer is laid out like a normal item.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The existing lookup is captured so that project cells keep whatever span it gave
            // them, defaulting to one column if there was none.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Uses the adapter's own view type, so the footer is recognised by its
                    // position being equal to projects.size().
                    int viewType = getItemViewType(position);
                    if (viewType == R.layout.item_empty) {
                        return gridLayoutManager.getSpanCount(); // 空白项占据全部列
                    }
                    return (originalLookup != null) ? originalLookup.getSpanSize(position) : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Footer holders carry no data and are skipped entirely.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (projects != null) {
                // Positions past the list leave the holder's project unchanged; a holder that
                // never had one returns at the next check.
                if (position < projects.size()) {
                    viewHolder.project = projects.get(position);
                }
            }
            if(viewHolder.project == null){
                return;
            }

            if(!selectionMode){
                viewHolder.selectView.setVisibility(View.GONE);
            }else{
                viewHolder.selectView.setVisibility(View.VISIBLE);
                if (selectedProjects.contains(viewHolder.project)) {
                    // 当前项被选中
                    viewHolder.selectView.setSelected(true);
                } else {
                    // 当前项未被选中
                    viewHolder.selectView.setSelected(false);
                }
            }
            // Each type branch below chooses the image to show; a type matched by no branch leaves
            // this null, and Glide is asked to load null.
            String pathToLoad = null;
            // The badge, spinner and more button are reset on every bind because holders are
            // reused and the branches below only change the views their case needs.
            viewHolder.stateFlag.setVisibility(View.INVISIBLE);
            viewHolder.loadingView.setVisibility(View.INVISIBLE);
            viewHolder.moreButton.setVisibility(View.VISIBLE);
            // -1 means no state flag is shown
            int resId = -1;
            // Type 8 takes its cover directly. Badge and more-button rules apply only when the
            // video enhancement has a server task and mode is 1; otherwise the more button stays
            // visible.
            if(viewHolder.project.type == 8){
                pathToLoad = viewHolder.project.coverPath;
                if(viewHolder.project.projectVideoEnhance.enhanceVideoServerTask != null &&
                        viewHolder.project.projectVideoEnhance.mode == 1){
                    // isStill shows the spinner without a badge, isMultiFrame the fail badge and
                    // isGif the done badge; if none holds, resId stays -1 and nothing is drawn.
                    if(viewHolder.project.projectVideoEnhance.enhanceVideoServerTask.isStill()){
                        resId = -1;
                        viewHolder.loadingView.setVisibility(View.VISIBLE);
                    }else if(viewHolder.project.projectVideoEnhance.enhanceVideoServerTask.isMultiFrame()){
                        resId = R.drawable.project_icon_fail;
                    }else if(viewHolder.project.projectVideoEnhance.enhanceVideoServerTask.isGif()){
                        resId = R.drawable.project_icon_done;
                    }
                    // The -1 marker fails this test, leaving the badge invisible as reset above.
                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }
                    // The more button needs the task to report isVideo or isPhoto.
                    if(!viewHolder.project.projectVideoEnhance.enhanceVideoServerTask.isVideo() &&
                            !viewHolder.project.projectVideoEnhance.enhanceVideoServerTask.isPhoto()){
                        viewHolder.moreButton.setVisibility(View.INVISIBLE);
                    }else{
                        viewHolder.moreButton.setVisibility(View.VISIBLE);
                    }
                }else{
                    viewHolder.moreButton.setVisibility(View.VISIBLE);
                }

            }else if (viewHolder.project.type == 0){
                // The cover path wins unless it is empty, in which case the current original is
                // shown.
                pathToLoad = TextUtils.isEmpty(viewHolder.project.coverPath) ? viewHolder.project.curOrigin : viewHolder.project.coverPath;
                // For projects passing isNotCustomizeEnhanceProject the cover is ignored: the face
                // result is shown if isFaceOver, else the curWaifu result if isNormalOver, else
                // the original.
                if(viewHolder.project.isNotCustomizeEnhanceProject()){
                    pathToLoad =
                            viewHolder.project.isFaceOver ? viewHolder.project.curFace
                                    : viewHolder.project.isNormalOver ? viewHolder.project.curWaifu
                                    : viewHolder.project.curOrigin;
                }
                // Status comes from the project's own task unless curProject is set; a type 11
                // curProject supplies its projectToon task, and any other type supplies its
                // enhanceServerTask.
                ServerTask serverTask = viewHolder.project.enhanceServerTask;
                if(viewHolder.project.curProject != null){
                    if(viewHolder.project.curProject.type == 11){
                        serverTask = viewHolder.project.curProject.projectToon.serverTask;
                    }else{
                        serverTask = viewHolder.project.curProject.enhanceServerTask;
                    }
                }
                if(serverTask != null){
                    // A non-compliance flag forces the fail badge. A non-compliant project without
                    // that flag gets neither badge nor spinner, and only compliant projects show
                    // processing, failed or succeeded state.
                    if(viewHolder.project.shouldShowNonComplianceFlag()){
                        resId = R.drawable.project_icon_fail;
                    }else if(!viewHolder.project.isNonCompliance()){
                        if(serverTask.isProcessing()){
                            resId = -1;
                            viewHolder.loadingView.setVisibility(View.VISIBLE);
                        }else if(serverTask.isFailed()){
                            resId = R.drawable.project_icon_fail;
                        }else if(serverTask.isSucceeded()){
                            resId = R.drawable.project_icon_done;
                        }
                    }
                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }

                    // With curShow 2, a remote or local result must exist; otherwise a result or a
                    // visible normal, comic or face output is needed. Inside the second branch a
                    // local result alone is not enough: curShow 2 with hasLocalResult true,
                    // hasResult false and no visible output hides the button.
                    if(viewHolder.project.curShow == 2 &&
                            !serverTask.hasResult() && !serverTask.hasLocalResult()){
                        viewHolder.moreButton.setVisibility(View.INVISIBLE);
                    }else if(viewHolder.project.curShow == 2 ||
                            (viewHolder.project.isNormalVisible
                                    || viewHolder.project.isComicVisible
                                    || viewHolder.project.isFaceVisible
                            ) || (serverTask.hasResult() || serverTask.hasLocalResult())){
                        if(!viewHolder.project.isNormalVisible
                                && !viewHolder.project.isComicVisible
                                && !viewHolder.project.isFaceVisible && !serverTask.hasResult()){
                            viewHolder.moreButton.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        viewHolder.moreButton.setVisibility(View.INVISIBLE);
                    }
                }
                // This check applies even when there is no server task. In curShow 0, basicMode 1
                // needs a visible comic output and basicMode 2 a visible normal output, or the
                // more button is hidden.
                if(viewHolder.project.curShow == 0){
                    if(viewHolder.project.basicMode == 1 && !viewHolder.project.isComicVisible){
                        viewHolder.moreButton.setVisibility(View.INVISIBLE);
                    }else if(viewHolder.project.basicMode == 2 && !viewHolder.project.isNormalVisible){
                        viewHolder.moreButton.setVisibility(View.INVISIBLE);
                    }
                }
            }else if (viewHolder.project.type == 13){
                // Type 13 uses the same badge rules as type 0 but only the project's own task, and
                // its more button needs any remote or local result.
                pathToLoad = TextUtils.isEmpty(viewHolder.project.coverPath) ? viewHolder.project.curOrigin : viewHolder.project.coverPath;
                ServerTask serverTask = viewHolder.project.enhanceServerTask;
                if(serverTask != null){
                    if(viewHolder.project.shouldShowNonComplianceFlag()){
                        resId = R.drawable.project_icon_fail;
                    }else if(!viewHolder.project.isNonCompliance()){
                        if(serverTask.isProcessing()){
                            resId = -1;
                            viewHolder.loadingView.setVisibility(View.VISIBLE);
                        }else if(serverTask.isFailed()){
                            resId = R.drawable.project_icon_fail;
                        }else if(serverTask.isSucceeded()){
                            resId = R.drawable.project_icon_done;
                        }
                    }
                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }

                    if(!serverTask.hasResult() && !serverTask.hasLocalResult()){
                        viewHolder.moreButton.setVisibility(View.INVISIBLE);
                    }
                }
            }else if (viewHolder.project.type == 1){
                // Without colorization data nothing is chosen and the path stays null.
                if(viewHolder.project.projectColorization != null){
                    pathToLoad = TextUtils.isEmpty(viewHolder.project.projectColorization.coverPath) ?
                            viewHolder.project.curOrigin : viewHolder.project.projectColorization.coverPath;
                    // curMode 0 prefers curColorize, then strengthenColorize, then the original;
                    // curMode 1 tries strengthenColorize first; any other mode shows the original.
                    // For example, curMode 1 with only isColorizeOver true shows curColorize.
                    if(viewHolder.project.isNotCustomizeColorizeProject()){
                        pathToLoad =
                                viewHolder.project.projectColorization.curMode == 0 ?
                                        viewHolder.project.projectColorization.isColorizeOver ? viewHolder.project.projectColorization.curColorize :
                                                viewHolder.project.projectColorization.isStrengthenColorizeOver ? viewHolder.project.projectColorization.strengthenColorize : viewHolder.project.curOrigin
                                        : viewHolder.project.projectColorization.curMode == 1 ?
                                        viewHolder.project.projectColorization.isStrengthenColorizeOver ? viewHolder.project.projectColorization.strengthenColorize : viewHolder.project.projectColorization.isColorizeOver ? viewHolder.project.projectColorization.curColorize :
                                                viewHolder.project.curOrigin : viewHolder.project.curOrigin;
                    }
                    if (viewHolder.project.enhanceServerTask != null) {
                        if(viewHolder.project.shouldShowNonComplianceFlag()){
                            resId = R.drawable.project_icon_fail;
                        }else if(!viewHolder.project.isNonCompliance()){
                            if(viewHolder.project.enhanceServerTask.isProcessing()){
                                resId = -1;
                                viewHolder.loadingView.setVisibility(View.VISIBLE);
                            }else if(viewHolder.project.enhanceServerTask.isFailed()){
                                resId = R.drawable.project_icon_fail;
                            }else if(viewHolder.project.enhanceServerTask.isSucceeded()){
                                resId = R.drawable.project_icon_done;
                            }
                        }
                        if (resId > 0) {
                            viewHolder.stateFlag.setVisibility(View.VISIBLE);
                            Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                        }

                        // Same more-button logic as type 0, with the two colorize visibility flags
                        // in place of the normal, comic and face ones.
                        if(viewHolder.project.curShow == 2 &&
                                !viewHolder.project.enhanceServerTask.hasResult() && !viewHolder.project.enhanceServerTask.hasLocalResult()){
                            viewHolder.moreButton.setVisibility(View.INVISIBLE);
                        }else if(viewHolder.project.curShow == 2 ||
                                (viewHolder.project.projectColorization.isColorizeVisible
                                || viewHolder.project.projectColorization.isStrengthenColorizeVisible || (viewHolder.project.enhanceServerTask.hasResult() || viewHolder.project.enhanceServerTask.hasLocalResult()))){
                            if(!viewHolder.project.projectColorization.isColorizeVisible
                                    && !viewHolder.project.projectColorization.isStrengthenColorizeVisible && !viewHolder.project.enhanceServerTask.hasResult()){
                                viewHolder.moreButton.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            viewHolder.moreButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }else if(viewHolder.project.type == 2){
                // Types 2, 3, 4, 6 and 10 only pick the cover or the original, and show no badge.
                pathToLoad = TextUtils.isEmpty(viewHolder.project.coverPath) ? viewHolder.project.curOrigin : viewHolder.project.coverPath;
            }else if(viewHolder.project.type == 3){
                pathToLoad = TextUtils.isEmpty(viewHolder.project.coverPath) ? viewHolder.project.curOrigin : viewHolder.project.coverPath;
            }else if(viewHolder.project.type == 4){
                pathToLoad = TextUtils.isEmpty(viewHolder.project.coverPath) ? viewHolder.project.curOrigin : viewHolder.project.coverPath;
            }else if(viewHolder.project.type == 5){
                // Type 5 always shows the original, ignoring any cover.
                pathToLoad = viewHolder.project.curOrigin;
            }else if(viewHolder.project.type == 6){
                pathToLoad = TextUtils.isEmpty(viewHolder.project.coverPath) ? viewHolder.project.curOrigin : viewHolder.project.coverPath;
            }else if(viewHolder.project.type == 9){
                pathToLoad = TextUtils.isEmpty(viewHolder.project.coverPath) ? viewHolder.project.curOrigin : viewHolder.project.coverPath;
                // Badge and more-button rules run only when both the descratch data and a server
                // task exist; the more button then needs a remote or local result.
                if(viewHolder.project.projectDeScratch != null &&
                        viewHolder.project.enhanceServerTask != null){
                    if(viewHolder.project.shouldShowNonComplianceFlag()){
                        resId = R.drawable.project_icon_fail;
                    }else if(!viewHolder.project.isNonCompliance()){
                        if(viewHolder.project.enhanceServerTask.isProcessing()){
                            resId = -1;
                            viewHolder.loadingView.setVisibility(View.VISIBLE);
                        }else if(viewHolder.project.enhanceServerTask.isFailed()){
                            resId = R.drawable.project_icon_fail;
                        }else if(viewHolder.project.enhanceServerTask.isSucceeded()){
                            resId = R.drawable.project_icon_done;
                        }
                    }
                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }

                    if((viewHolder.project.enhanceServerTask.hasResult() || viewHolder.project.enhanceServerTask.hasLocalResult())){

                    }else{
                        viewHolder.moreButton.setVisibility(View.INVISIBLE);
                    }
                }
            } else if(viewHolder.project.type == 10) {
                pathToLoad = TextUtils.isEmpty(viewHolder.project.coverPath) ? viewHolder.project.curOrigin : viewHolder.project.coverPath;
            } else if (viewHolder.project.type == 11) {
                pathToLoad = TextUtils.isEmpty(viewHolder.project.coverPath) ? viewHolder.project.curOrigin : viewHolder.project.coverPath;
                // A result flagged by isResultNonCompliance is replaced by the original image.
                if (viewHolder.project.isResultNonCompliance()) {
                    pathToLoad = viewHolder.project.curOrigin;
                }
                // Status and the more button follow the toon task, with the same badge rules and
                // result requirement as type 9.
                if(viewHolder.project.projectToon != null && viewHolder.project.projectToon.serverTask != null){
                    if(viewHolder.project.shouldShowNonComplianceFlag()){
                        resId = R.drawable.project_icon_fail;
                    }else if(!viewHolder.project.isNonCompliance()){
                        if(viewHolder.project.projectToon.serverTask.isProcessing()){
                            resId = -1;
                            viewHolder.loadingView.setVisibility(View.VISIBLE);
                        }else if(viewHolder.project.projectToon.serverTask.isFailed()){
                            resId = R.drawable.project_icon_fail;
                        }else if(viewHolder.project.projectToon.serverTask.isSucceeded()){
                            resId = R.drawable.project_icon_done;
                        }
                    }
                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }

                    if((viewHolder.project.projectToon.serverTask.hasResult() || viewHolder.project.projectToon.serverTask.hasLocalResult())){

                    }else{
                        viewHolder.moreButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else if(viewHolder.project.type == 12){
                // Type 12 uses the cover alone, with no fallback to the original.
                pathToLoad = viewHolder.project.coverPath;
            }

            // Glide clears any earlier request on the same ImageView, so a reused cell does not
            // receive a stale image from a previous bind.
            Glide.with(context)
                    .load(pathToLoad)
                    .apply(requestOptions)
                    .into(viewHolder.thumbnail);
            // Report and illegal states are copied onto the holder, and new listeners carrying
            // this holder are set on each bind. The second argument tells the more button (0)
            // apart from the thumbnail (1).
            viewHolder.reported = viewHolder.project.isReportSuccess();
            viewHolder.illegal = viewHolder.project.isIllegalState();
            viewHolder.moreButton.setOnClickListener(new ProjectClickListener(viewHolder, 0));
            viewHolder.thumbnail.setOnClickListener(new ProjectClickListener(viewHolder, 1));
            // Both branches set visibility because a reused holder may still show the previous
            // project's report marker.
            if (viewHolder.reported) {
                viewHolder.reportedFlag.setVisibility(View.VISIBLE);
            }else{
                viewHolder.reportedFlag.setVisibility(View.GONE);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id, so it is inflated directly. Passing the parent with
        // attach false gives LayoutParams of the parent's type without adding the view.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams(); // 获取 LayoutParams
        if (viewType == R.layout.item_empty) {
            // The footer keeps its layout width and gets a fixed 50dp height.
            params.height = AppUtils.dpToPx(50.0f);
            view.setLayoutParams(params);
            return new FooterViewHolder(view);
        }
        // Project cells take the precomputed square size so three fit in each row.
        params.width = this.itemWidth;
        params.height = this.itemHeight;
        view.setLayoutParams(params); // 设置宽高后再设置 LayoutParams
        return new ViewHolder(view);
    }

    /**
     * Holder for the blank footer row; it exposes no views and is ignored by binding and
     * recycling.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for one project cell. Binding stores the project and its report and illegal state
     * here, and the click listeners receive the holder together with its adapter reference.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that holds only the holder reach the outer adapter.
         */
        public final ProjectsListAdapter adapter = ProjectsListAdapter.this;

        public ImageView thumbnail;
        public ImageView selectView;

        public Project project;
        public View moreButton;
        public ImageView stateFlag;
        public ProgressBar loadingView;
        public FrameLayout reportedFlag;

        public boolean reported = false;
        public boolean illegal = false;

        public ViewHolder(View view) {
            super(view);
            // These ids must exist in the project cell layout, since binding uses the views
            // without null checks.
            thumbnail = view.findViewById(R.id.iv_thumbnail);
            ImageView typeIcon = view.findViewById(R.id.iv_type);
            moreButton = view.findViewById(R.id.iv_more);
            stateFlag = view.findViewById(R.id.server_task_state_flag);
            loadingView = view.findViewById(R.id.loading_view);
            selectView = view.findViewById(R.id.iv_select);
            reportedFlag = view.findViewById(R.id.flReported);
        }
    }

    /**
     * Releases a project cell's image when RecyclerView recycles it; footer holders need nothing.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Clearing the drawable stops the recycled cell from briefly showing the old
            // thumbnail.
            viewHolder.thumbnail.setImageDrawable(null);
            // Tags -1 and -2 are read as an ImageLoadTask and its Integer key; the type checks let
            // either one be absent.
            Object tag = viewHolder.thumbnail.getTag(-1);
            Object tag2 = viewHolder.thumbnail.getTag(-2);
            if (tag instanceof ImageLoadTask) {
                ImageLoadTask loadTask = (ImageLoadTask) tag;
                // The task is cancelled with true passed to cancel.
                loadTask.cancel(true);
                loadTasks.remove(loadTask);
            }
            if (tag2 instanceof Integer) {
                // Drops the map entry stored under that key.
                loadTasks.remove(tag2);
            }
        }
    }
}
