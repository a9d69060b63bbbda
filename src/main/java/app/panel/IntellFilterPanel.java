/*
 * Shows a filter-picking panel inside a given container, which slides up and down and reports the
 * user's choices to an IntellFilterListener. The constructor inflates and binds the layout and
 * starts loading filters on HandlerUtil.threadPool through a FilterLoadState callback. The
 * strength SeekBar starts disabled until updateIntensity sets its value, tints it, enables it and
 * moves the list's selection to the named filter. From then on each SeekBar change writes the
 * strength into selectedFilter and hands it to the listener. show and hide animate the panel's
 * vertical offset and flip the static isShowing flag.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.adapter.IntellFilterKindsAdapter;
import com.velnoza.enhancefox.adapter.TopSmoothScroller;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.bean.IntellFilterKind;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.PanelIntellectFilterBinding;
import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.task3.TaskDispatcher;
import com.velnoza.enhancefox.util.HandlerUtil;

public class IntellFilterPanel {
    /**
     * Static, so it is one flag shared by every panel instance: show sets it true and hide sets it
     * false.
     */
    public static boolean isShowing;

    /**
     * Callbacks into the hosting screen: onFilterSelected fires on every SeekBar progress change,
     * and onClose fires when the back button is tapped.
     */
    public interface IntellFilterListener {
        void onHide();
        void onFilterSelected(IntellFilter filter);
        void onClose();
        void onKindChanged(int kind);
        // Told once the filter list is attached; listeners that need no notice keep the default.
        default void onFiltersReady() {
        }
    }

    public List<IntellFilter> filters = new ArrayList<>();
    public List<IntellFilterKind> filterKinds = new ArrayList<>();

    public IntellFilterListener listener;
    public Activity activity;
    public ViewGroup container;
    public PanelIntellectFilterBinding binding;
    public IntellFilterAdapter filterAdapter;
    public IntellFilterKindsAdapter kindsAdapter;
    public TopSmoothScroller scroller;

    public View panelView;

    /**
     * Not read or written by any method in this class.
     */
    public int[] selectedIndices;

    /**
     * Target of the SeekBar listener, which overwrites its value and progress on each change, so
     * it must be set before the bar can move.
     */
    public IntellFilter selectedFilter;

    public IntellFilterPanel(Activity activity, ViewGroup container, IntellFilterListener listener) {
        this.listener = listener;
        this.container = container;
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflate the panel into the container and bind its views, failing on any missing child
        View view = inflater.inflate(R.layout.panel_intellect_filter, this.container, false);
        this.container.addView(view);
        // missingId is advanced before each lookup, so if a lookup returns null, the exception at
        // the end names the first view that is missing. Success returns early, and every failure
        // falls through to that throw.
        int missingId = R.id.btn_cancel;
        ImageView btnCancel = ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (btnCancel != null) {
            missingId = R.id.recycler_filter;
            RecyclerView recyclerFilter = ViewBindings.findChildViewById(view, R.id.recycler_filter);
            if (recyclerFilter != null) {
                missingId = R.id.recycler_filter_kind;
                RecyclerView recyclerFilterKind = ViewBindings.findChildViewById(view, R.id.recycler_filter_kind);
                if (recyclerFilterKind != null) {
                    missingId = R.id.rl_medium;
                    RelativeLayout rlMedium = ViewBindings.findChildViewById(view, R.id.rl_medium);
                    if (rlMedium != null) {
                        missingId = R.id.rl_top;
                        RelativeLayout rlTop = ViewBindings.findChildViewById(view, R.id.rl_top);
                        if (rlTop != null) {
                            missingId = R.id.seekbar_strength;
                            SeekBar seekbarStrength = ViewBindings.findChildViewById(view, R.id.seekbar_strength);
                            if (seekbarStrength != null) {
                                missingId = R.id.tv_filter_intensity;
                                TextView tvFilterIntensity = ViewBindings.findChildViewById(view, R.id.tv_filter_intensity);
                                if (tvFilterIntensity != null) {
                                    RelativeLayout root = (RelativeLayout) view;
                                    binding = new PanelIntellectFilterBinding(root, btnCancel, recyclerFilter,
                                            recyclerFilterKind, rlMedium, rlTop, seekbarStrength, tvFilterIntensity);
                                    panelView = root;
                                    scroller = new TopSmoothScroller(this.activity);

                                    // Kept disabled until updateIntensity enables it, so the user
                                    // cannot drag the bar before a filter's strength has been set.
                                    binding.seekBar.setEnabled(false);

                                    // Loading runs off the main thread. FilterLoadState keeps this
                                    // panel so the results can be applied back to it.
                                    FilterLoadState loadedCallback = new FilterLoadState(this);
                                    TaskDispatcher loadTask = new TaskDispatcher(loadedCallback);
                                    HandlerUtil.threadPool.execute(loadTask);

                                    binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // Maps the 0 to 100 bar to a 0.0 to 1.0 strength,
                                                // for example progress 45 gives value 0.45.
                                                selectedFilter.value = 1.0f * progress / 100;
                                                selectedFilter.progress = progress;
                                                // This also fires when updateIntensity calls
                                                // setProgress with a new value, since SeekBar
                                                // reports programmatic changes with fromUser false.
                                                listener.onFilterSelected(selectedFilter);
                                                binding.tvSeekBarProgress.setText(String.valueOf(progress));
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }
                                    });

                                    binding.ivBack.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            listener.onClose();
                                        }
                                    });

                                    panelView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // consumes taps so they don't reach the views behind the panel
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public void hide() {
        isShowing = false;
        // Slides the panel 230dp below its resting place over 300ms. Its visibility is left
        // unchanged, so it stays VISIBLE but offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, 0, DensityUtil.dpToPx(230.0f));
        if (animator == null) return;
        animator.setDuration(300);
        animator.start();
    }

    public void updateIntensity(IntellFilter filter, float intensity) {
        // Truncates toward zero, for example intensity 0.456 gives progress 45, and the label
        // shows the same whole number.
        int progress = (int) (intensity * 100);
        binding.tvSeekBarProgress.setText(String.valueOf(progress));
        binding.seekBar.setProgress(progress);
        LayerDrawable progressDrawable = (LayerDrawable) binding.seekBar.getProgressDrawable();
        binding.seekBar.getThumb().setColorFilter(Color.parseColor("#007CFF"), PorterDuff.Mode.SRC_ATOP);
        // Layer 2 of the progress LayerDrawable is tinted together with the thumb. The drawable
        // must be a LayerDrawable with at least three layers, or the cast or the index fails.
        progressDrawable.getDrawable(2).setColorFilter(Color.parseColor("#007CFF"), PorterDuff.Mode.SRC_ATOP);
        binding.seekBar.setEnabled(true);

        if (filters == null) return;

        // Every filter whose name matches is selected and scrolled to, except index 0, which is
        // skipped. Entries already selected at indices other than 0 are not cleared here.
        for (int i = 0; i < filters.size(); ++i) {
            if (filter.name.equals(filters.get(i).name) && i != 0) {
                scroller.setTargetPosition(i);
                binding.rvFilterList.getLayoutManager().startSmoothScroll(scroller);

                // deselect the first item and select the matching one
                int[] itemStates = filterAdapter.selectStates;
                // Only slot 0 is cleared, so this assumes the first item is the one marked
                // selected before the jump.
                itemStates[0] = 0;
                itemStates[i] = 1;
                filterAdapter.notifyItemChanged(0);
                filterAdapter.notifyItemChanged(i);
                filterAdapter.selectedPosition = i;
            }
        }
    }

    public void show() {
        isShowing = true;
        panelView.setVisibility(View.VISIBLE);
        // Makes the panel visible first, then animates it from 230dp below back to its resting
        // place over 300ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, DensityUtil.dpToPx(230.0f), 0);
        if (animator == null) return;
        animator.setDuration(300);
        animator.start();
    }
}
