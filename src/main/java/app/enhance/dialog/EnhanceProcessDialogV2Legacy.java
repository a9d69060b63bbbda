/*
 * Progress dialog that pages between a ReadyCard, a TextCard and a DownloadCard held in a
 * NoScrollViewPager, choosing the page from a numeric state passed to updateState.
 * createContentView builds the cards, wires the pager and applies the constructor's state.
 * setupContent then gives the three buttons DeleteProcessClickListener instances in modes 0, 1 and
 * 2. While the dialog is attached to a window, advanceTick raises a shared step counter, pushes it
 * into every card and passes a TaskRunnable for this dialog to HandlerUtil.runOnMainDelayed. The
 * nested Listener interface declares no methods.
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
import app.card.TextCard;
import app.contrast.TaskRunnable;
import app.dialog3.BaseDialog;
import app.dialog4.NoFaceKeyListeners;
import app.util3.CommonUtils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EnhanceProcessDialogV2Legacy extends BaseDialog<EnhanceProcessDialogV2Legacy> {
    public Listener listener;
    public TextView checkLaterBtn;
    public TextView waitHereBtn;
    public TextView abortBtn;
    public NoScrollViewPager cardViewPager;
    public ReadyCard downloadCard;
    public TextCard waitCard;
    public DownloadCard progressCard;

    /**
     * Index order is page order: 0 ready, 1 wait text, 2 download. The page-selection listener
     * matches cards to pages by this index.
     */
    public List<BaseCard> cards = new ArrayList<>(3);

    public int initialState;
    /**
     * Starts at -1 so the first advanceTick hands step 0 to the cards.
     */
    public int step = -1;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; advanceTick does nothing
     * while it is false.
     */
    public boolean attached;

    public EnhanceProcessDialogV2Legacy(Context context, int state, Listener listener) {
        super(context);
        this.listener = listener;
        initialState = state;

        setCanceledOnTouchOutside(false);
        setOnKeyListener(NoFaceKeyListeners.NO_FACE_WAIT);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_process_v2, contentLayout, false);
        checkLaterBtn = view.findViewById(R.id.check_later_btn);
        waitHereBtn = view.findViewById(R.id.wait_here_btn);
        abortBtn = view.findViewById(R.id.abort_btn);
        cardViewPager = view.findViewById(R.id.card_view_pager);

        downloadCard = new ReadyCard(getContext());
        waitCard = new TextCard(getContext(), 0);
        progressCard = new DownloadCard(getContext(), 0);

        // The list is filled before setAdapter, so all three cards exist by the time the pager
        // asks for pages.
        cards.add(downloadCard);
        cards.add(waitCard);
        cards.add(progressCard);

        // A limit of 2 keeps both neighbours of any page alive, which with three pages means every
        // card view stays created.
        cardViewPager.setOffscreenPageLimit(2);
        cardViewPager.setAdapter(new DeletingPagerAdapter(this));
        cardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the selected card active and clears the others. For example,
                // selecting page 2 leaves only progressCard active.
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
        // Page 0 is shown without a selection callback, so the first card is marked active by
        // hand.
        downloadCard.active = true;
        // processValue 0 here means a starting state of 2 opens with an empty wait tip.
        updateState(initialState, 0);

        abortBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        abortBtn.getPaint().setAntiAlias(true);
        // Hides the abort link when abortVisible is false, whatever the layout or updateState left
        // it as.
        if (!abortVisible) {
            abortBtn.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Defaults to true, and no constructor changes it. Because createContentView reads it, a
     * caller must set it before the content is built to affect the first layout. updateState also
     * reads it on every state 1.
     */
    public boolean abortVisible = true;

    @Override
    public void setupContent() {
        // The three buttons share one listener class and differ only in the mode number passed.
        checkLaterBtn.setOnClickListener(new DeleteProcessClickListener(this, 0));
        waitHereBtn.setOnClickListener(new DeleteProcessClickListener(this, 1));
        abortBtn.setOnClickListener(new DeleteProcessClickListener(this, 2));
    }

    /**
     * Maps a state to a page. State 1 shows the ready card and restores the abort link if allowed.
     * State 2 shows the wait card and hides the link, and state 7 shows the download card and
     * hides the link. Any other value falls back to page 0 without touching the link.
     */
    public void updateState(int state, int processValue) {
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
                    // For example, processValue 3 formats server_wait_process_tip with 3, while 0
                    // or a negative value clears the tip.
                    if (processValue <= 0) {
                        waitCard.tipText.setText(null);
                    } else {
                        waitCard.tipText.setText(String.format(waitCard.context.getString(R.string.server_wait_process_tip), processValue));
                    }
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
        // setCurrentItem is called only on a real change, so repeated updates with the same state
        // do not reselect the page.
        if (cardViewPager != null && tab != cardViewPager.getCurrentItem()) {
            cardViewPager.setCurrentItem(tab);
        }
    }

    /**
     * Each call moves every card forward by one step and passes a TaskRunnable for this dialog to
     * HandlerUtil.runOnMainDelayed with a 1000 ms delay. When the dialog is not attached it
     * returns before scheduling anything.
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
        // Each attach calls advanceTick directly; no pending-tick flag is checked here.
        advanceTick();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the flag cleared, the next advanceTick returns early without scheduling another
        // TaskRunnable.
        attached = false;
    }

    /**
     * The title is server_downloading_card_title followed by CommonUtils.formatPercent of the
     * value. Nothing happens until createContentView has built progressCard.
     */
    public void updateDownloadProgress(int processValue) {
        if (progressCard != null) {
            String title = getContext().getString(R.string.server_downloading_card_title) + CommonUtils.formatPercent(processValue);
            progressCard.setTitle(title);
        }
    }

    public interface Listener {
    }
}
