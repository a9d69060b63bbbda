/*
 * A click listener whose shared constants each carry an action code from 0 to 10. onClick ignores
 * every code, so attaching any constant gives a view a click handler that has no effect.
 */
package app.callback3;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    public static final ActivityClickListener EH_VIDEO_RESULT = new ActivityClickListener(0);
    public static final ActivityClickListener GALLERY = new ActivityClickListener(1);
    public static final ActivityClickListener SELFIE = new ActivityClickListener(2);
    public static final ActivityClickListener ALBUM_AD_EDIT = new ActivityClickListener(3);
    public static final ActivityClickListener ALBUM_SL_EDIT = new ActivityClickListener(4);
    public static final ActivityClickListener EMPTY = new ActivityClickListener(5);
    public static final ActivityClickListener EMPTY_SECOND = new ActivityClickListener(6);
    public static final ActivityClickListener EMPTY_THIRD = new ActivityClickListener(7);
    public static final ActivityClickListener RETOUCH_TIPS = new ActivityClickListener(8);
    public static final ActivityClickListener DELETE_LOADING = new ActivityClickListener(9);
    public static final ActivityClickListener BEAUTY_EDIT = new ActivityClickListener(10);

    public final int action;

    /**
     * The constructor is public, so codes beyond the shared constants can be created. They behave
     * the same way, since onClick never reads action.
     */
    public ActivityClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // none of the actions reacts to the click
    }
}
