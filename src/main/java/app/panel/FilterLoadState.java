package app.panel;

import app.callback4.FilterLoadRequest;

/**
 * The request an IntellFilterPanel hands to TaskDispatcher to load its filter kinds and filters.
 */
public class FilterLoadState implements FilterLoadRequest {

    public final IntellFilterPanel panel;

    public FilterLoadState(IntellFilterPanel panel) {
        this.panel = panel;
    }
}
