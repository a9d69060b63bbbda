/*
 * Turns the text of a message into an integer and applies it to a customize-edit pane through
 * changeParam.
 */
package app.panel;

import android.text.TextUtils;

import app.beauty3.LogHelper;
import app.callback2.MessageListener;

public class ValueInputCallback implements MessageListener {
    public final CustomizeEditPane pane;

    public ValueInputCallback(CustomizeEditPane customizeEditPane) {
        pane = customizeEditPane;
    }

    @Override
    public void onMessage2(String text) {
        try {
            // Null or empty text is ignored; non-numeric text such as "12.5" throws
            // NumberFormatException, which is logged and leaves the pane unchanged.
            if (!TextUtils.isEmpty(text)){
                int selected = Integer.parseInt(text);
                CustomizeEditPane.changeParam(pane, selected);
            }
        } catch (Exception e) {
            LogHelper.logError("selected: ",e,"CustomizeEditPane");
        }
    }
}
