package app.feedback.widget;

/**
 * The picker of refund reasons on the refund form.
 */
public class ReasonSelector {
    public interface ReasonSelectorListener {
    }
}
