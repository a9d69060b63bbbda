/*
 * Declares a single no-argument action to run, returning nothing.
 */
package app.callback;

public interface ActionCallback {
    void run();
}
