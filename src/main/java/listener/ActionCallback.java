package listener;

/**
 * An action a support-chat view hands on to be done when it is picked.
 */
public interface ActionCallback {
    void onAction();
}
