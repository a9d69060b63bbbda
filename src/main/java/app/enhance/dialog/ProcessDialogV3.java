/*
 * Timed progress dialog that walks through the ready, wait and download cards on its own instead
 * of taking states from a caller. Each attach resets progress to 0. Every 100 ms tick then calls
 * updateStep, adds 0.1 and schedules the next TaskRunnable. Once progress passes 2, the tick calls
 * Listener.onFinish, dismisses the dialog if it is showing and stops. updateStep maps progress to
 * a page and, on the download page, to a percentage shown in the card title. The wait-here and
 * abort buttons use ProcessDialogV3ClickListener modes 0 and 1.
 */
package app.enhance.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.card.BaseCard;
import app.card.DownloadCard;
import app.card.ReadyCard;
import app.card.WaitCard;
import app.contrast.TaskRunnable;
import app.dialog3.BaseDialog;
import app.dialog4.SaveKeyListeners;
import app.util3.CommonUtils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProcessDialogV3 extends BaseDialog<ProcessDialogV3> {

    public interface Listener {
        void onAbort();
        void onWaitHere();
        void onFinish();
    }

    public Listener listener;

    public TextView waitHereBtn;
    public TextView abortBtn;
    public NoScrollViewPager cardViewPager;
    public ReadyCard downloadCard;
    public WaitCard waitCard;
    public DownloadCard progressCard;

    /**
     * Index order is page order: 0 ready, 1 wait, 2 download; ProcessDialogV3PagerAdapter always
     * reports three pages.
     */
    public List<BaseCard> cards = new ArrayList<>(3);

    public boolean attached;

    /**
     * Runs from 0 to just over 2 in steps of 0.1. Being a float, it only approximates those
     * decimal values after repeated additions.
     */
    public float progress = 0.0F;

    public ProcessDialogV3(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(SaveKeyListeners.SAVE_ON_ESC);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_process_v3, contentLayout, false);
        waitHereBtn = view.findViewById(R.id.wait_here_btn);
        abortBtn = view.findViewById(R.id.abort_btn);
        cardViewPager = view.findViewById(R.id.card_view_pager);

        downloadCard = new ReadyCard(getContext());
        waitCard = new WaitCard(getContext());
        progressCard = new DownloadCard(getContext(), 0);

        cards.add(downloadCard);
        cards.add(waitCard);
        cards.add(progressCard);

        // With three pages, a limit of 2 keeps every card view alive.
        cardViewPager.setOffscreenPageLimit(2);
        cardViewPager.setAdapter(new ProcessDialogV3PagerAdapter(this));
        cardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int i = 0;
                while (i < cards.size()) {
                    BaseCard card = cards.get(i);
                    card.active = position == i;
                    i++;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is shown without a selection callback, so the ready card is marked active by
        // hand.
        downloadCard.active = true;
        // progress is 0 here, so the dialog opens on page 0 with the abort link shown.
        updateStep();

        abortBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        abortBtn.getPaint().setAntiAlias(true);

        return view;
    }

    @Override
     public void setupContent() {
        // Mode 0 is wait here and mode 1 is abort.
        waitHereBtn.setOnClickListener(new app.enhance.dialog.ProcessDialogV3ClickListener(this,0));
        abortBtn.setOnClickListener(new app.enhance.dialog.ProcessDialogV3ClickListener(this,1));
    }

    /**
     * Below 0.5 selects page 0 with abort shown, below 1.5 selects page 1 and resets the wait card
     * with 0, 0, and below 2.0 selects page 2 with the link hidden. At 0.1 per tick, page 0 covers
     * about five ticks, page 1 about ten and page 2 about five.
     */
    public void updateStep() {
        int tab = 0;
        if (progress < 0.5f) {
            tab = 0;
            abortBtn.setVisibility(View.VISIBLE);
        } else if (progress < 1.5f) {
            tab = 1;
            abortBtn.setVisibility(View.INVISIBLE);
            if (waitCard != null) {
                waitCard.updateState(0, 0);
            }
        } else if (progress < 2.0f) {
            tab = 2;
            // Spreads the last half unit over 0 to 100. For example, progress 1.5 gives 0 and 1.75
            // gives 50, and the cap stops any overshoot past 100.
            int p = (int)((progress - 1.5f) * 200);
            if (p > 100) {
                p = 100;
            }
            // progressCard.active turns true only after the pager switches to page 2 and fires
            // onPageSelected. Since setCurrentItem runs after this check, the first tick on page 2
            // leaves the title unchanged.
            if (progressCard != null && progressCard.active) {
                String title = getContext().getString(R.string.server_downloading_card_title) + CommonUtils.formatPercent(p);
                progressCard.setTitle(title);
            }
            abortBtn.setVisibility(View.INVISIBLE);
        }

        if (tab != cardViewPager.getCurrentItem()) {
            cardViewPager.setCurrentItem(tab);
        }
    }

    public final void advanceTick() {
        if (!attached) {
            return;
        }
        // The run ends once progress exceeds 2. onFinish runs first, dismissal happens only if the
        // dialog is still showing, and attached is cleared so no later tick is scheduled even
        // before the detach callback.
        if (progress > 2) {
            if (listener != null) {
                listener.onFinish();
            }

            if (isShowing()) {
                dismiss();
            }
            attached = false;
            return;
        }
        updateStep();
        // updateStep sees the value from before this increment, so the first tick renders progress
        // 0.
        progress += 0.1F;
        // A 100 ms delay, so the whole run of about twenty ticks lasts roughly two seconds.
        HandlerUtil.runOnMainDelayed(new TaskRunnable(this), 100L);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reset on each attach, so a dialog shown again replays from page 0.
        progress = 0;
        attached = true;
        advanceTick();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the flag cleared, advanceTick returns before scheduling another tick.
        attached = false;
    }
}
