/*
 * Click listener with shared constants carrying action codes 0 to 11. onClick acts only for code
 * 3, the SETTING constant, which calls wxLogout on the WxBillingManager instance; all other codes
 * ignore the click.
 */
package app.callback3;

import android.view.View;

import com.velnoza.wechatpay.WxBillingManager;

public final class ToolClickListener implements View.OnClickListener {
    public static final ToolClickListener LANGUAGE = new ToolClickListener(0);
    public static final ToolClickListener REPORT_RESULT = new ToolClickListener(1);
    public static final ToolClickListener SELFIE = new ToolClickListener(2);
    public static final ToolClickListener SETTING = new ToolClickListener(3);
    public static final ToolClickListener ALBUM_GALLERY = new ToolClickListener(4);
    public static final ToolClickListener ALBUM_SL_EDIT = new ToolClickListener(5);
    public static final ToolClickListener EMPTY = new ToolClickListener(6);
    public static final ToolClickListener EMPTY_SECOND = new ToolClickListener(7);
    public static final ToolClickListener EMPTY_THIRD = new ToolClickListener(8);
    public static final ToolClickListener TIPS_DIALOG = new ToolClickListener(9);
    public static final ToolClickListener LOADING_FINISH = new ToolClickListener(10);
    public static final ToolClickListener BEAUTY_EDIT = new ToolClickListener(11);

    /**
     * The code is fixed at construction and is the only state; it selects the branch in onClick.
     */
    public final int action;

    public ToolClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Code 3 is the only branch with an effect, so any new instance built with 3 logs out
            // as well.
            case 3 -> { WxBillingManager.getInstance().wxLogout(); }
            // every other action ignores the click
            default -> {}
        }
    }
}
