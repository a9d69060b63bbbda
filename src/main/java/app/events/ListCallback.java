package app.events;

import java.util.List;

/**
 * Receives a list that a task of the debug event log hands back (ReversedListTask).
 */
public interface ListCallback {
    void onResult(List list);
}
