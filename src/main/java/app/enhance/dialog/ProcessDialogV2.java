/*
 * Progress dialog that shows a ReadyCard, WaitCard or DownloadCard page in a NoScrollViewPager
 * according to a numeric state. Its check-later, wait-here and abort buttons are wired to
 * ProcessDialogV2ClickListener modes 0, 1 and 2, which report the choice through Listener.
 * createContentView builds the three cards in page order, sets a ProcessDialogV2PagerAdapter,
 * applies the constructor's state and hides the abort link when abortVisible is false. While
 * attached to a window, advanceTick raises a shared step counter, pushes it into every card and
 * schedules a TaskRunnable one second later. Callers drive the dialog through updateState and
 * updateDownloadProgress.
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
import app.dialog4.EscKeyListener;
import app.dialog4.NoFaceKeyListeners;
import app.util3.CommonUtils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProcessDialogV2 extends BaseDialog<ProcessDialogV2> {
    /**
     * Each method is called by ProcessDialogV2ClickListener right after it dismisses the dialog.
     */
    public interface Listener {
        void onAbort();
        void onCheckLater();
        void onWaitHere();
    }

    public Listener listener;
    public TextView checkLaterBtn;
    public TextView waitHereBtn;
    public TextView abortBtn;
    public NoScrollViewPager cardViewPager;
    public ReadyCard downloadCard;
    public WaitCard waitCard;
    public DownloadCard progressCard;

    /**
     * Index order is page order: 0 ready, 1 wait, 2 download. ProcessDialogV2PagerAdapter looks
     * views up by this index and always reports three pages, so the list must hold three cards
     * before the pager needs them.
     */
    public List<BaseCard> cards = new ArrayList<>(3);

    public int initialState;
    /**
     * Starts at -1 so the first tick gives the cards step 0.
     */
    public int step = -1;
    /**
     * True only while attached to a window; advanceTick does nothing while it is false.
     */
    public boolean attached;

    /**
     * Leaves abortVisible at true and installs NoFaceKeyListeners.NO_FACE_LATER.
     */
    public ProcessDialogV2(Context context, int state, Listener listener) {
        super(context);
        this.listener = listener;
        initialState = state;

        setCanceledOnTouchOutside(false);
        setOnKeyListener(NoFaceKeyListeners.NO_FACE_LATER);
    }

    /**
     * Differs from the three-argument constructor in two ways: keys go to
     * EscKeyListener.ESC_LEGACY, and abortVisible is set here, before createContentView reads it.
     */
    public ProcessDialogV2(Context context, int state, Listener listener, boolean abortVisible) {
        super(context);
        this.listener = listener;
        initialState = state;

        setCanceledOnTouchOutside(false);
        setOnKeyListener(EscKeyListener.ESC_LEGACY);
        this.abortVisible = abortVisible;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_process_v2, contentLayout, false);
        checkLaterBtn = view.findViewById(R.id.check_later_btn);
        waitHereBtn = view.findViewById(R.id.wait_here_btn);
        abortBtn = view.findViewById(R.id.abort_btn);
        cardViewPager = view.findViewById(R.id.card_view_pager);

        downloadCard = new ReadyCard(getContext());
        waitCard = new WaitCard(getContext());
        progressCard = new DownloadCard(getContext(), 0);

        cards.add(downloadCard);
        cards.add(waitCard);
        cards.add(progressCard);

        // With three pages, a limit of 2 keeps every card's view alive, so switching pages does
        // not call createView again.
        cardViewPager.setOffscreenPageLimit(2);
        cardViewPager.setAdapter(new ProcessDialogV2PagerAdapter(this));
        cardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the selected card active and clears the others.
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
        // Page 0 is shown with no selection callback, so the ready card is marked active by hand.
        downloadCard.active = true;
        // left and processValue start at 0, so a starting state of 2 gives the wait card zeros.
        updateState(initialState, 0, 0);

        abortBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        abortBtn.getPaint().setAntiAlias(true);
        // Hides the abort link for dialogs built with abortVisible false, whatever the layout or
        // the initial state left it as.
        if (!abortVisible) {
            abortBtn.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Changed only by the four-argument constructor. updateState and the abort click handler both
     * check it before showing the link.
     */
    public boolean abortVisible = true;

    @Override
    public void setupContent() {
        checkLaterBtn.setOnClickListener(new ProcessDialogV2ClickListener(this,0));
        waitHereBtn.setOnClickListener(new ProcessDialogV2ClickListener(this,1));
        abortBtn.setOnClickListener(new ProcessDialogV2ClickListener(this,2));
    }

    /**
     * Maps a state to a page. State 1 selects page 0 and shows the link if allowed. State 2
     * selects page 1, hides the link and forwards left and processValue to waitCard.updateState.
     * State 7 selects page 2 and hides the link, and any other value selects page 0 with the link
     * untouched. For example, updateState(2, 5, 40) moves to the wait card and passes it 5 and 40.
     */
    public void updateState(int state, int left, int processValue) {
        int tab = 0;
        switch (state) {
            case 1:
                tab = 0;
                if (abortVisible) {
                    abortBtn.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                tab = 1;
                abortBtn.setVisibility(View.INVISIBLE);
                if (waitCard != null) {
                    waitCard.updateState(left, processValue);
                }
                break;
            case 7:
                tab = 2;
                abortBtn.setVisibility(View.INVISIBLE);
                break;
            default:
                tab = 0;
                break;
        }
        // Switches only on a change, and that switch fires onPageSelected, which moves the active
        // flag to the new card.
        if (cardViewPager != null && tab != cardViewPager.getCurrentItem()) {
            cardViewPager.setCurrentItem(tab);
        }
    }

    /**
     * Raises step by one for every card and schedules a TaskRunnable for this dialog 1000 ms
     * later. It returns without scheduling when the dialog is not attached.
     */
    public final void advanceTick() {
        if (!attached) {
            return;
        }
        step++;
        for (BaseCard card : cards) {
            card.setStep(step);
        }
        HandlerUtil.runOnMainDelayed(new TaskRunnable(this), 1000L);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // step is not reset here, so a reattached dialog continues counting from its last step.
        advanceTick();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the flag cleared, the next advanceTick returns before scheduling another tick.
        attached = false;
    }

    /**
     * The title is server_downloading_card_title followed by
     * CommonUtils.formatPercent(processValue). Calls are ignored until createContentView has
     * created progressCard.
     */
    public void updateDownloadProgress(int processValue) {
        if (progressCard != null) {
            String title = getContext().getString(R.string.server_downloading_card_title) + CommonUtils.formatPercent(processValue);
            progressCard.setTitle(title);
        }
    }
}
