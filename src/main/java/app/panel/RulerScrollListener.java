package app.panel;

import android.text.TextUtils;

import app.beauty3.LogHelper;
import app.callback2.MessageListener;

/**
 * Hands the value the ruler stops on to the adjust panel. The value comes as a decimal integer
 * string; empty input is ignored and a parse failure only logged.
 */
public class RulerScrollListener implements MessageListener {

    public final AdjustFilterPanel panel;

    public RulerScrollListener(AdjustFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onMessage2(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                panel.applyValue(Integer.parseInt(value));
            } catch (Exception e) {
                LogHelper.logError("selected: ", e, "AdjustFilterPanel");
            }
        }
    }
}
