/*
 * Returns the width reported by EnhanceManager's blank bitmap.
 */
package app.callback3;

import app.enhance.EnhanceManager;

public final class ViewWidthUtil {
    public static int getViewWidth() {
        return EnhanceManager.getInstance().getBlankBitmap().getWidth();
    }
}
