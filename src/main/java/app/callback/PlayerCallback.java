/*
 * Declares playback lifecycle notifications plus a seek event carrying a position and two flags.
 */
package app.callback;

public interface PlayerCallback {
    void onPlay ();
    void onPause ();
    void onPrepare ();
    void onRelease ();
    void onSeek (int position, boolean isFFmpegPlayer, boolean showProgress);
}
