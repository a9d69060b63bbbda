package app.model2;

/**
 * Posted on the event bus when the saved projects changed; the history page reloads its list.
 * message says who posted it.
 */
public class ProjectUpdateEvent {
    public String message;

    public ProjectUpdateEvent(String message) {
        this.message = message;
    }
}
