/*
 * Declares a no-argument refresh notification, shaped like OnRefreshCallback.
 */
package app.callback;

public interface OnRefreshListener{
    void onRefresh();
}
