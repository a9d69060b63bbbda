package app.event;

/**
 * Posted on the EventBus after a project's censor state (imgCensor or resultCensor) and its
 * non-compliance result have been updated, so screens showing the project refresh it.
 */
public class CensorUpdateEvent {
}
