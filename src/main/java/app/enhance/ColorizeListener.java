/*
 * Callbacks a colorize task adds: colorization ready and save outcome.
 */
package app.enhance;

public interface ColorizeListener extends TaskListener {

    void onColorizeReady();

    void onSaved(boolean success);

}
