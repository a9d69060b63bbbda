package listener;

/**
 * The receiver of the support chat's keyword list (see KeywordLoadCallback).
 */
public interface KeywordLoader {
}
