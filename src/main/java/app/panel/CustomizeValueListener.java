/*
 * Takes a slider value as text, parses it to an int and applies it through
 * BodyCustomizeEditPane.changeParam. Null or empty text is ignored, and text that fails to parse
 * is logged instead of thrown.
 */
package app.panel;

import android.text.TextUtils;

import app.callback2.MessageListener;
import app.beauty3.LogHelper;

public class CustomizeValueListener implements MessageListener {
    public final BodyCustomizeEditPane pane;

    public CustomizeValueListener(BodyCustomizeEditPane pane) {
        this.pane = pane;
    }

    @Override
    public void onMessage2(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                int progress = Integer.parseInt(msg);
                BodyCustomizeEditPane.changeParam(pane, progress);
            } catch (Exception e) {
                LogHelper.logError("selected: ", e, "CustomizeEditPane");
            }
        }
    }
}
