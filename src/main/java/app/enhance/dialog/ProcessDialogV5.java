/*
 * Shows server-side enhancement progress as three animated cards in a non-swipe pager: wait,
 * progress and download. createContentView builds the cards, sets the pager adapter and page
 * listener, and shows the starting step. showStep then moves between cards and toggles the
 * underlined abort button. While the dialog is attached to a window, advance bumps a shared tick,
 * passes it to every card and schedules a TaskRunnable one second later.
 */
package app.enhance.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import app.card.BaseCard;
import app.card.DownloadCard;
import app.card.ProgressCard;
import app.card.WaitCard;
import app.contrast.TaskRunnable;
import app.dialog3.BaseDialog;
import app.dialog4.ClickHandler;
import app.dialog4.DialogKeyListeners;

/**
 * 服务端增强处理的进度弹窗（v5 布局）
 */
public class ProcessDialogV5 extends BaseDialog<ProcessDialogV5> {


    public ProcessCallback listener;
    /**
     * Initial status passed to showStep when the view is built; 1, 2 and 7 select cards, and
     * anything else falls back to the first.
     */
    public int step;
    public List<BaseCard> pages = new ArrayList<>(3);
    public WaitCard firstPage;
    public ProgressCard secondPage;
    public DownloadCard thirdPage;

    public NoScrollViewPager cardPager;
    public TextView abortButton;
    /**
     * Starts at -1, so the first advance hands 0 to the cards.
     */
    public int tick = -1;
    public boolean attached;

    public ProcessDialogV5(Context context, int step, ProcessCallback listener) {
        super(context);
        this.listener = listener;
        this.step = step;

        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeyListeners.PROCESS_V5);
    }

    @Override
    public View createContentView() {
        View mRoot = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_process_v5, this.contentLayout, false);

        abortButton = mRoot.findViewById(R.id.abort_btn);
        cardPager = mRoot.findViewById(R.id.card_view_pager);
        {
            firstPage = new WaitCard(getContext());
            secondPage = new ProgressCard(getContext());
            thirdPage = new DownloadCard(getContext(), 0);
            pages.add(firstPage);
            pages.add(secondPage);
            pages.add(thirdPage);
        }
        {
            // A limit of 2 keeps both other cards loaded alongside the current one, since there
            // are only three.
            cardPager.setOffscreenPageLimit(2);
            cardPager.setAdapter(new TipCardAdapter(this));
            cardPager.addOnPageChangeListener(new ProcessPageListenerV5(this));
        }
        firstPage.active = true;
        // Must run after the pager and pages are set, since showStep reads cardPager and
        // secondPage.
        showStep(step, 0, 0);
        {
            abortButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            abortButton.getPaint().setAntiAlias(true);
        }
        return mRoot;
    }

    @Override
    public void setupContent() {
        abortButton.setOnClickListener(new ClickHandler(this));
    }

    public void showStep(int status, int percent, int time) {
        int page;
        if (status == 1) {
            page = 0;
            abortButton.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            page = 1;
            abortButton.setVisibility(View.INVISIBLE);
            if (secondPage != null) {
                secondPage.setProgress(percent, time);
            }
        } else if (status == 7) {
            page = 2;
            abortButton.setVisibility(View.INVISIBLE);
        } else {
            // Unknown statuses go to the first card and leave the abort button's visibility as it
            // was.
            page = 0;
        }
        if (page != cardPager.getCurrentItem()) {
            cardPager.setCurrentItem(page);
        }
    }

    public static interface ProcessCallback {

    }

    // 每秒通知各卡片刷新一次，直到弹窗脱离窗口
    public final void advance() {
        // This is the only stop condition in the loop: after onDetachedFromWindow clears attached,
        // a later call returns without ticking.
        if (!attached) {
            return;
        }

        this.tick++;
        for (BaseCard card : pages) {
            card.setStep(tick);
        }

        HandlerUtil.runOnMainDelayed(new TaskRunnable(this), 1000L);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached is set before advance; otherwise the first call would return at once.
        this.attached = true;
        advance();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }
}
