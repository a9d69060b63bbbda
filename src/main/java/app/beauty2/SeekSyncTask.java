/*
 * Moves the drawer's decoder toward a target time on the seek thread. In mode 1 with a track
 * source, it stops early when the decoder is already within one frame interval and the seek is not
 * fast. Otherwise it seeks the source if needed and polls decodeAndRender while paused, until a
 * frame comes out or the check budget runs out. The decoder's released flag marks the seek as
 * finished and ends the loop. A fast seek clears the drawer's seeking flag only if no newer seek
 * has changed seekGeneration since this token was issued.
 */
package app.beauty2;

import app.media.MediaTrackDecoder;
import app.media.VideoDecoder;

/**
 * Seeks the drawer's decoder to a target time; runs on the seek thread.
 */
public final class SeekSyncTask implements Runnable {
    public final VideoDrawer drawer;
    public final long timeUs;
    public final boolean forward;
    public final boolean fast;
    public final boolean blocking;
    public final int seekToken;

    public SeekSyncTask(VideoDrawer drawer, long timeUs, boolean forward, boolean fast, boolean blocking, int seekToken) {
        this.drawer = drawer;
        this.timeUs = timeUs;
        this.forward = forward;
        this.fast = fast;
        this.blocking = blocking;
        this.seekToken = seekToken;
    }

    @Override
    public final void run() {
        VideoDrawer drawer = this.drawer;
        long timeUs = this.timeUs;
        boolean forward = this.forward;
        boolean fast = this.fast;
        boolean blocking = this.blocking;
        int seekToken = this.seekToken;
        VideoDecoder vd = drawer.player;
        if (vd != null) {
            // Cleared first so the poll loop can run. Each path that completes normally sets it
            // back to true.
            vd.released = false;
            boolean inStructuredMode = vd.mode == 1 && vd.source != null;
            if (inStructuredMode) {
                // frameRate must be non-zero; this division is outside the try. Example:
                // 1_000_000 / 30 = 33_333.
                long interval = 1_000_000L / vd.frameRate;
                if (Math.abs(timeUs - vd.source.currentTimeUs) < interval && !fast) {
                    vd.released = true;
                } else {
                    // Calculate frame period for this video
                    long framePeriod = vd.frameCount > 0 ? vd.durationUs / vd.frameCount : 1000000L;
                    long timeDelta = Math.abs(timeUs - vd.source.currentTimeUs);
                    // The source seeks only when going backward or more than one frame period
                    // ahead. Short forward steps are reached by decoding alone.
                    if ((timeUs < vd.source.currentTimeUs) | (timeDelta > framePeriod)) {
                        vd.source.seek(timeUs);
                    }
                    // Because the counter is pre-decremented, a budget of 200 allows 199 polls,
                    // each followed by a 2 ms sleep. Sparse frames, two seconds or more apart, get
                    // 200 extra checks.
                    int maxChecks = fast ? 400 : 200;
                    if (framePeriod >= 2_000_000L) {
                        maxChecks += 200;
                    }
                    // Forward seeks aim one interval early. Example: a target of 1_000_000 at 30
                    // fps decodes toward 966_667.
                    long effectiveTarget = forward ? timeUs - interval : timeUs;
                    try {
                        // Decode toward the target until a frame is produced, the loop is stopped or the checks run out.
                        while (--maxChecks > 0) {
                            // Stops when another path has marked the seek done or playback is no
                            // longer paused.
                            if (vd.released || !vd.paused) {
                                break;
                            }
                            boolean hasNext;
                            MediaTrackDecoder d = vd.source;
                            synchronized (d) {
                                hasNext = d.decodeAndRender(false, effectiveTarget);
                            }
                            if (hasNext) {
                                break;
                            }
                            Thread.sleep(2);
                        }
                        VideoDecoder.FrameListener listener = vd.listener;
                        // Only blocking seeks that were not finished elsewhere report the target
                        // time and the time actually reached.
                        if (listener != null && blocking && !vd.released) {
                            long current = vd.source.currentTimeUs;
                            listener.onPlaybackSetup(timeUs, current, vd.durationUs, vd.startUs, vd.endUs, fast);
                        }
                        vd.released = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                vd.released = true;
            }
            // A stale token means a newer seek is pending, so seeking stays true for it.
            if (fast && drawer.seekGeneration == seekToken) {
                drawer.seeking = false;
            }
        }
    }
}
