/*
 * Listener type accepted by SaveTask's constructor; it adds nothing to TaskListener.
 */
package app.enhance;

public interface ExportCallback extends TaskListener {
}
