/*
 * Fills a horizontal template list and plays the chosen template's preview in a video view above
 * it. Choosing a template marks it in the adapter, refreshes the VIP lock and tip, and then either
 * previews it or starts its download with confirm disabled. Download callbacks return on the main
 * thread to update the list item and progress, and to preview the template only if it is still the
 * chosen one. selectedAnim and currentTab are the shared state that confirm, refreshState and the
 * download callbacks read.
 */
package app.dialog4;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.billing.VipManager;
import app.callback4.IntRangeListener;
import app.album.listener.FaceAnimDownloadListener;
import app.dispatch3.DispatchTask;
import app.task3.JsonFileUtil;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.AnimTemplateAdapter;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.DialogChooseAnimBinding;
import com.velnoza.enhancefox.util.DownloadManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil2;

import java.util.List;

import download.DownloadState;

/**
 * The main screen's face animation template chooser: a template list under the chosen template's
 * preview video. Confirming a downloaded template opens the album to pick the photo to animate;
 * a pro template needs VIP, and without it confirming opens the purchase screen instead.
 */
public class ChooseAnimDialog extends BaseDialog<ChooseAnimDialog> implements IntRangeListener {
    public final MainActivity activity;
    public final List<FaceAnim> items;
    public DialogChooseAnimBinding binding;
    public AnimTemplateAdapter adapter;
    /**
     * This is null until selectItem accepts a position, and confirm and updateVipState treat null
     * as nothing chosen.
     */
    public FaceAnim selectedAnim;
    /**
     * This lets onRangeStart skip a tap on the template that is already chosen.
     */
    public int currentTab;

    public ChooseAnimDialog(MainActivity activity, List<FaceAnim> items) {
        super(activity);
        this.activity = activity;
        this.items = items;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        binding = DialogChooseAnimBinding.inflate(LayoutInflater.from(context), contentLayout, false);
        return binding.getRoot();
    }

    @Override
    public void setupContent() {
        adapter = new AnimTemplateAdapter(context);
        adapter.animations = items;
        // One flag per template, sized once from items, so items must keep its length while the
        // dialog lives.
        adapter.selectStates = new int[items.size()];
        adapter.listener = this;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.btnClose.setOnClickListener(v -> dismiss());
        binding.btnConfirm.setOnClickListener(v -> confirm());
        // This selects the first template without scrolling. With an empty list, selectItem
        // returns at once and selectedAnim stays null, so confirm does nothing.
        selectItem(0, false);
    }

    // A tapped template becomes the chosen one.
    @Override
    public void onRangeStart(int start) {
        if (start != currentTab) {
            selectItem(start, false);
        }
    }

    @Override
    public void onRangeEnd(int end) {
    }

    /**
     * Chooses the template at position: previews it once downloaded, else downloads it first.
     */
    public void selectItem(int position, boolean scroll) {
        // Out-of-range or missing items leave the current choice untouched.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        FaceAnim anim = items.get(position);
        selectedAnim = anim;
        currentTab = position;
        adapter.selectedPosition = position;
        // For example, position 2 of 4 templates gives flags {0, 0, 1, 0}.
        for (int i = 0; i < adapter.selectStates.length; i++) {
            adapter.selectStates[i] = i == position ? 1 : 0;
        }
        adapter.notifyDataSetChanged();
        // The lock is updated before the download check, so a pro template shows it even while
        // still downloading.
        updateVipState();
        if (anim.getDownloadState() == DownloadState.SUCCESS) {
            applyFaceAnim(anim, scroll);
            binding.btnConfirm.setEnabled(true);
            return;
        }
        // Confirm stays disabled and progress starts at 0% until a download success enables it.
        binding.btnConfirm.setEnabled(false);
        binding.progressView.setVisibility(View.VISIBLE);
        binding.tvProgress.setVisibility(View.VISIBLE);
        binding.tvProgress.setText("0%");
        anim.downloadFile(new FaceAnimDownloadListener(this, anim, position, false));
    }

    public void applyFaceAnim(FaceAnim anim, boolean scroll) {
        binding.progressView.setVisibility(View.INVISIBLE);
        binding.tvProgress.setVisibility(View.INVISIBLE);
        if (scroll) {
            // indexOf gives -1 for a template not in items, and Math.max turns that into a scroll
            // to position 0.
            binding.recyclerView.smoothScrollToPosition(Math.max(items.indexOf(anim), 0));
        }
        binding.videoView.setVideoPath(anim.getPreviewPath());
        binding.videoView.start();
    }

    /**
     * A VIP sees the VIP banner. Otherwise a pro template (state 1) shows the lock and the VIP tip.
     */
    public void updateVipState() {
        boolean vip = VipManager.isVipNow();
        // For example, a template with state 1 and no VIP is locked, while the same template for a
        // VIP is not, and any state other than 1 is never locked.
        boolean locked = selectedAnim != null && selectedAnim.state == 1 && !vip;
        binding.vipBanner.setVisibility(vip ? View.VISIBLE : View.INVISIBLE);
        binding.vipTip.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
        binding.lockIcon.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
        // The trial tip is hidden on every refresh.
        binding.trialTip.setVisibility(View.INVISIBLE);
    }

    // On return to the main screen: VIP and the chosen template's download may have changed.
    public void refreshState() {
        updateVipState();
        if (selectedAnim != null) {
            // Confirm is enabled only once the chosen template's download has succeeded.
            binding.btnConfirm.setEnabled(selectedAnim.getDownloadState() == DownloadState.SUCCESS);
        }
    }

    public void confirm() {
        // This repeats the button's enabled check, so a tap on a template that is not yet
        // downloaded does nothing.
        if (selectedAnim == null || selectedAnim.getDownloadState() != DownloadState.SUCCESS) {
            return;
        }
        // A locked pro template opens the purchase screen instead of the album, and nothing else
        // happens until the user returns and confirms again.
        if (selectedAnim.state == 1 && !VipManager.isVipNow()) {
            activity.openPurchaseActivity(0);
            return;
        }
        new DispatchTask(activity, selectedAnim).run();
    }

    /**
     * Unpacks a finished template and previews it if it is still the chosen one; the list and the
     * progress are updated on the main thread.
     */
    public static final class TemplateDownloadListener implements DownloadManager.DownloadListener {
        public final ChooseAnimDialog dialog;
        public final FaceAnim anim;
        public final int position;

        public TemplateDownloadListener(ChooseAnimDialog dialog, FaceAnim anim, int position) {
            this.dialog = dialog;
            this.anim = anim;
            this.position = position;
        }

        @Override
        public void onSuccess(String filePath) {
            // The archive is unpacked on the callback's own thread before any UI work is posted.
            JsonFileUtil.unzipAndDelete(anim.getFileZipDir());
            HandlerUtil.runOnMainDelayed(() -> {
                dialog.adapter.notifyItemChanged(position, 2);
                // The identity check means that if another template was chosen during the
                // download, only the list item is refreshed and the current preview stays.
                if (anim == dialog.selectedAnim) {
                    dialog.applyFaceAnim(anim, false);
                    dialog.binding.btnConfirm.setEnabled(true);
                }
            }, 0L);
        }

        @Override
        public void onFailure(int code) {
            HandlerUtil.runOnMainDelayed(() -> {
                dialog.adapter.notifyItemChanged(position, 2);
                dialog.binding.progressView.setVisibility(View.INVISIBLE);
                dialog.binding.tvProgress.setVisibility(View.INVISIBLE);
                // The network toast is shown only when offline. Other failures just hide the
                // progress, and confirm stays disabled.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtil2.showNetworkToast();
                }
            }, 0L);
        }

        @Override
        public void onProgress(int progress) {
            // Each progress report posts its own main-thread update, so the text follows the
            // reports in order.
            HandlerUtil.runOnMainDelayed(() -> dialog.binding.tvProgress.setText(progress + "%"), 0L);
        }
    }
}
