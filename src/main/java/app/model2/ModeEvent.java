package app.model2;

/**
 * Posted when the compare view's sub-line animation has finished, so an edit screen may take
 * touches again. The String argument only says why and is not kept.
 */
public class ModeEvent {
    public ModeEvent(String what) {
    }
}
