package app.callback4;

/**
 * A request to load the intelligent-filter kinds for a panel; TaskDispatcher reads the kinds and
 * hands them to the panel the request holds.
 */
public interface FilterLoadRequest {
}
