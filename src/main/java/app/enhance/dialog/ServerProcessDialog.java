/*
 * Shows a progress dialog for a server-side enhance task as four cards in a pager: server,
 * waiting, processing and download, in that order, which is the page index setStatusPage picks.
 * createContentView builds the cards and the pager, then setupContent wires the three buttons to
 * ServerProcessDialogClickListener with actions 0, 1 and 2. While the dialog is attached to a
 * window, tick advances the step of every card and posts a TaskRunnable one second later. The
 * update methods rewrite card tips from outside progress values and skip a card that is null or,
 * for server and download, not active.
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

import app.contrast.TaskRunnable;
import app.dialog3.BaseDialog;
import app.dialog4.FailKeyListener;
import app.util3.CommonUtils;
import app.card.BaseCard;
import app.card.DownloadCard;
import app.card.TextCard;

import java.util.ArrayList;
import java.util.List;

public class ServerProcessDialog extends BaseDialog<ServerProcessDialog> {
    public static final int DEFAULT_STAGE = 0;
    public boolean attached;
    public TextView checkLaterButton;
    public ProcessDialogCallback callback;
    public NoScrollViewPager cardViewPager;
    public List<BaseCard> cards = new ArrayList<>(3);
    public DownloadCard downloadCard;
    public TextView waitHereButton;
    public TextCard processingCard;
    public TextCard serverCard;
    public int status;
    /**
     * Starts at -1 so the first tick hands step 0 to the cards.
     */
    public int tickCount = -1;
    public TextCard waitingCard;
    public TextView abortButton;

    public ServerProcessDialog(Context context, int taskStatus, ProcessDialogCallback processDialogCallback) {
        super(context);
        this.callback = processDialogCallback;
        this.status = taskStatus;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(FailKeyListener.INSTANCE);
    }

    @Override
    public View createContentView() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_server_pro_enhance_process_v4, this.contentLayout, false);
        this.checkLaterButton = (TextView) inflate.findViewById(R.id.check_later_btn);
        this.waitHereButton = (TextView) inflate.findViewById(R.id.wait_here_btn);
        this.abortButton = (TextView) inflate.findViewById(R.id.abort_btn);
        this.cardViewPager = (NoScrollViewPager) inflate.findViewById(R.id.card_view_pager);
        this.serverCard = new TextCard(getContext(), 2);
        this.waitingCard = new TextCard(getContext(), 3);
        this.processingCard = new TextCard(getContext(), 1);
        this.downloadCard = new DownloadCard(getContext(), 1);
        cards.add(this.serverCard);
        cards.add(this.waitingCard);
        cards.add(this.processingCard);
        cards.add(this.downloadCard);
        // Sets the waiting card's first tip: both arguments zero select the patience text.
        updateWaitingTip(0, 0);
        this.cardViewPager.setOffscreenPageLimit(3);
        this.cardViewPager.setAdapter(new ProcessCardAdapter(this));
        this.cardViewPager.addOnPageChangeListener(new CardPageChangeListener(this));
        // Only the server card is marked active here, so updateServerTime writes while
        // updateDownloadProgress does nothing until the download card's active flag is set.
        this.serverCard.active = true;
        // Runs after the adapter is set, because setStatusPage moves the pager and toggles
        // abortButton.
        setStatusPage(this.status);
        this.abortButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.abortButton.getPaint().setAntiAlias(true);
        return inflate;
    }

    @Override
    public void setupContent() {
        // Needs the buttons found in createContentView; if that has not run first these calls
        // throw NullPointerException.
        this.checkLaterButton.setOnClickListener(new ServerProcessDialogClickListener(this, 0));
        this.waitHereButton.setOnClickListener(new ServerProcessDialogClickListener(this, 1));
        this.abortButton.setOnClickListener(new ServerProcessDialogClickListener(this, 2));
    }

    // Picks the card page that matches the server task status
    public void setStatusPage(int taskStatus) {
        // Page 3, the download card, is the default. Status 1 gives page 0, 2 or 3 give page 1, 13
        // gives page 2, all with abort visible; 7 or 8 keep page 3 and hide abort; any other
        // status gives page 0 and leaves abort's visibility unchanged.
        int page = 3;
        if (taskStatus == 1) {
            this.abortButton.setVisibility(View.VISIBLE);
            page = 0;
        } else if (taskStatus == 2 || taskStatus == 3) {
            this.abortButton.setVisibility(View.VISIBLE);
            page = 1;
        } else if (taskStatus == 13) {
            this.abortButton.setVisibility(View.VISIBLE);
            page = 2;
        } else if (taskStatus != 7 && taskStatus != 8) {
            page = 0;
        } else {
            this.abortButton.setVisibility(View.INVISIBLE);
        }
        // setCurrentItem is skipped when that page is already showing.
        if (page != this.cardViewPager.getCurrentItem()) {
            this.cardViewPager.setCurrentItem(page);
        }
    }

    public final void tick() {
        // When detached, nothing is counted and no next runnable is posted.
        if (this.attached) {
            this.tickCount++;
            for (BaseCard baseCard : cards) {
                baseCard.setStep(this.tickCount);
            }
            HandlerUtil.runOnMainDelayed(new TaskRunnable(this), 1000L);
        }
    }

    public void updateDownloadProgress(int percent) {
        BaseCard downloadCard2 = this.downloadCard;
        if (downloadCard2 != null && downloadCard2.active) {
            this.downloadCard.setTip(getContext().getString(R.string.server_downloading_card_title) + CommonUtils.formatPercent(percent));
        }
    }

    public void updateProcessingTip(long j) {
        if (this.processingCard != null) {
            String str;
            // The second format argument is j halved: odd values keep the fraction, e.g. j = 3
            // gives "1.5"; even values use integer division, e.g. j = 4 gives "2".
            if (j % 2 == 1) {
                str = String.valueOf(((float) j) / 2.0f);
            } else {
                str = String.valueOf(j / 2);
            }
            String format = String.format(getContext().getString(R.string.video_server_processing_tip1), new Object[]{String.valueOf(j), str});
            // For any j above 1 the unit words in the formatted text are made plural by plain text
            // replacement.
            if (j > 1) {
                format = format.replace("minute", "minutes").replace("second", "seconds");
            }
            this.processingCard.setTip(format);
        }
    }

    public void updateServerTime(int i) {
        BaseCard serverCard2 = this.serverCard;
        if (serverCard2 != null && serverCard2.active) {
            this.serverCard.valueText.setText(CommonUtils.formatPercent(i));
        }
    }

    public void updateWaitingTip(int i, int i2) {
        TextCard textCard = this.waitingCard;
        if (textCard != null) {
            String str;
            // Both zero selects the generic patience text and skips all formatting.
            if (i == 0 && i2 == 0) {
                textCard.setTip(getContext().getString(R.string.video_server_waiting_patient));
                return;
            }
            // Same halving as in updateProcessingTip, e.g. i2 = 5 gives "2.5" and i2 = 6 gives
            // "3".
            if (i2 % 2 == 1) {
                str = String.valueOf(((float) i2) / 2.0f);
            } else {
                str = String.valueOf(i2 / 2);
            }
            String format = String.format(getContext().getString(R.string.video_server_waiting_tip2), new Object[]{String.valueOf(i), str});
            // Only i2 = 1, which formats its half as "0.5", is made singular.
            if (i2 == 1) {
                format = format.replace("minutes", "minute");
            }
            this.waitingCard.setTip(format);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be set before tick, which returns early otherwise.
        this.attached = true;
        tick();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the flag cleared, the next tick returns without posting another runnable.
        this.attached = false;
    }

    public interface ProcessDialogCallback {
    }
}
