/*
 * Sixteen preset instances share this one View.OnClickListener and differ only by their action
 * code. A click on codes 0 to 14 does nothing. Code 15, and any other int passed to the public
 * constructor, ends the whole app process.
 */
package app.callback3;

import android.view.View;

public final class ClickActionListener implements View.OnClickListener {
    public static final ClickActionListener ADJUST_ACTION = new ClickActionListener(0);
    public static final ClickActionListener BLUR_ACTION = new ClickActionListener(1);
    public static final ClickActionListener ENHANCE_ACTION = new ClickActionListener(2);
    public static final ClickActionListener RETOUCH_ACTION = new ClickActionListener(3);
    public static final ClickActionListener SELFIE_ACTION = new ClickActionListener(4);
    public static final ClickActionListener SHARE_ACTION = new ClickActionListener(5);
    public static final ClickActionListener ALBUM_RENAME_ACTION = new ClickActionListener(6);
    public static final ClickActionListener ALBUM_SL_EDIT_ACTION = new ClickActionListener(7);
    public static final ClickActionListener IDLE_ACTION_8 = new ClickActionListener(8);
    public static final ClickActionListener IDLE_ACTION_9 = new ClickActionListener(9);
    public static final ClickActionListener IDLE_ACTION_10 = new ClickActionListener(10);
    public static final ClickActionListener IDLE_ACTION_11 = new ClickActionListener(11);
    public static final ClickActionListener FLOAT_ACTION = new ClickActionListener(12);
    public static final ClickActionListener SHARE_TIPS_ACTION = new ClickActionListener(13);
    public static final ClickActionListener BEAUTY_ACTION = new ClickActionListener(14);
    public static final ClickActionListener EXIT_ACTION = new ClickActionListener(15);

    /**
     * Set once at construction, this code alone picks the branch in onClick. The public
     * constructor accepts any int, so a value outside 0 to 15 acts like EXIT_ACTION.
     */
    public final int action;

    public ClickActionListener(int i) {
        this.action = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // These listeners only consume the click
                return;
            default:
                // EXIT_ACTION and every code not listed above land here. The process is killed by
                // its own pid. System.exit(0) follows in case that call returns.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return;
        }
    }
}
