/*
 * Shares one View.OnClickListener class across several click sources by tagging each instance with
 * an integer type that onClick switches on. The constants pre-build one instance for each tag from
 * 0 to 8, so callers can attach a constant rather than create a new listener.
 */
package app.callback3;

import android.view.View;

/**
 * 同类 View.OnClickListener 的分发
 */
public final class ClickDispatcher implements View.OnClickListener {
    public static final ClickDispatcher ALBUM = new ClickDispatcher(0);
    public static final ClickDispatcher RETOUCH = new ClickDispatcher(1);
    public static final ClickDispatcher SELFIE = new ClickDispatcher(2);
    public static final ClickDispatcher NOOP_FIRST = new ClickDispatcher(3);
    public static final ClickDispatcher NOOP_SECOND = new ClickDispatcher(4);
    public static final ClickDispatcher REMOVAL_PANEL = new ClickDispatcher(5);
    public static final ClickDispatcher FINISH_ON_CLICK = new ClickDispatcher(6);
    public static final ClickDispatcher TIPS_DIALOG = new ClickDispatcher(7);
    public static final ClickDispatcher BEAUTY_EDIT = new ClickDispatcher(8);

    // 作为类型标记: 标记此对象应该走处理逻辑的哪个代码分支
    public final int type;

    public ClickDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: { // ALBUM
                return;
            }
            case 1: { // RETOUCH
                return;
            }
            case 2: { // SELFIE
                return;
            }
            case 3:  // NOOP_FIRST
            case 4:  // NOOP_SECOND
                break;
            case 5: { // REMOVAL_PANEL
                break;
            }
            // Has no break, so type 7 falls through into the type 6 branch and returns there.
            case 7: { // TIPS_DIALOG
            }
            case 6:  // FINISH_ON_CLICK
                return;
            // Catches type 8 and also any tag outside 0 to 7, including negative values passed to
            // the public constructor.
            default: { // BEAUTY_EDIT
                return;
            }
        }
    }
}
