package app.work;

/**
 * Work handed along with a config fetch.
 */
public interface RunnableTask {
}
