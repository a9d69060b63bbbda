/*
 * Declares a single refresh notification with no arguments or result.
 */
package app.callback;

public interface OnRefreshCallback {
    void onRefresh();
}
