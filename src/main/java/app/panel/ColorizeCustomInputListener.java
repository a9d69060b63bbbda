/*
 * Turns a text message into an integer and passes it to ColorizeFilterPanel.applyValue. Empty or
 * null text is ignored, and text that fails to parse is logged instead of thrown.
 */
package app.panel;

import android.text.TextUtils;

import app.beauty3.LogHelper;
import app.callback2.MessageListener;

public class ColorizeCustomInputListener implements MessageListener {
    public final ColorizeFilterPanel panel;

    public ColorizeCustomInputListener(final ColorizeFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onMessage2(final String s) {
        // The catch also covers exceptions thrown by applyValue itself, not only a bad number such
        // as "12a".
        if (!TextUtils.isEmpty(s)) try {
            ColorizeFilterPanel.applyValue(panel, Integer.parseInt(s));
        } catch (Exception e) {
            LogHelper.logError("selected: ", e, "ColorizeCustomizeEditPa");
        }
    }
}
