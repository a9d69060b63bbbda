package listener;

/**
 * The receiver of the replies to matched keywords (see KeywordReplyCallback).
 */
public interface KeywordListener {
}
