package edit;

/**
 * One step of the video enhance tool's undo history.
 */
public class HistoryState {
}
