/*
 * Takes a value arriving as text, parses it as an integer and passes it to
 * EnhanceCustomPanel.applyValue; empty text is ignored, and text that fails to parse is logged
 * instead of thrown.
 */
package app.panel;

import android.text.TextUtils;

import app.beauty3.LogHelper;
import app.callback2.MessageListener;

public class CustomValueListener implements MessageListener {
    public final EnhanceCustomPanel owner;

    public CustomValueListener(EnhanceCustomPanel enhanceCustomizeEditPanel) {
        this.owner = enhanceCustomizeEditPanel;
    }

    @Override
    public void onMessage2(String valueText) {
        // TextUtils.isEmpty is true for both null and an empty string, so neither one reaches
        // parseInt.
        if (!TextUtils.isEmpty(valueText)) {
            try {
                // For example "35" becomes 35, while "3.5" throws NumberFormatException and is
                // logged below.
                int value = Integer.parseInt(valueText);
                EnhanceCustomPanel.applyValue(this.owner, value);
            } catch (Exception e) {
                LogHelper.logError("selected: ", e, "EnhanceCustomizeEditPan");
            }
        }
    }
}
