/*
 * Progress card built from its own layout; setProgress stores the percent, so a view made later by
 * createView starts at the latest value, and touches the bar only once it exists.
 */
package app.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.velnoza.enhancefox.cn.R;

import app.util3.CommonUtils;

/**
 * Processing stage card with a progress bar, its percentage and the time left in seconds.
 */
public class ProgressCard extends TextCard {
    public ProgressBar progressBar;
    public int progress;

    public ProgressCard(Context context) {
        super(context, 1);
    }

    @Override
    public View createView() {
        // Does not call bindView, so the tip and value views are looked up here.
        view = LayoutInflater.from(context).inflate(R.layout.card_progress, null, false);
        tipText = view.findViewById(R.id.tv_tip);
        valueText = view.findViewById(R.id.tv_value);
        tipText.setText(tip);
        progressBar = view.findViewById(R.id.progress_bar);
        // With a max of 100 the progress is a percent: 42 fills the bar to 42 of 100.
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        valueText.setText(CommonUtils.formatPercent(progress));
        return view;
    }

    public void setProgress(int percent, int time) {
        progress = percent;
        if (progressBar != null) {
            progressBar.setProgress(percent);
            valueText.setText(CommonUtils.formatPercent(percent));
        }
        // Goes through setTip, which keeps the tip when there is no view yet; setProgress(42, 7)
        // sets the tip to 7s, and a time of 0 or less clears it.
        setTip(time > 0 ? time + "s" : null);
    }
}
