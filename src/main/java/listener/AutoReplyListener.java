package listener;

/**
 * The receiver of the auto-reply script (see AutoReplyCallback).
 */
public interface AutoReplyListener {
}
