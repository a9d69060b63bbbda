package app.card;

import android.content.Context;
import android.view.View;

/**
 * One page of the server progress dialogs. The dialog pages the card's view, marks the shown card
 * active and steps every card once a second.
 */
public abstract class BaseCard {
    public Context context;
    public View view;
    public boolean active;
    public int step;

    public BaseCard(Context context) {
        this.context = context;
    }

    /** Makes the page's view; the pager calls it when the page is first needed. */
    public abstract View createView();

    /**
     * The dialog's one-second tick. Only the active card follows it.
     */
    public void setStep(int step) {
        if (active) {
            this.step = step;
        }
    }
}
