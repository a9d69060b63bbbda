/*
 * Drives one playback run on the player's time thread. It starts the audio task, then ticks once
 * per frame, advancing player.position from wall-clock time and reporting progress. In mode 1 it
 * also keeps each mask-video decoder in step with that position. The run ends when position
 * reaches startTime, when playing is cleared, or when the thread is interrupted. VideoPlayer.seek
 * builds it with startTime as the stop position and endTime as the position to begin from.
 */
package app.video;

import android.util.Log;

/**
 * PlaybackLoopTask runnable 类
 */
public final class PlaybackLoopTask implements Runnable {
    public final VideoPlayer player;
    /**
     * Stop threshold in microseconds: the loop finishes once position reaches it, but only while a
     * listener is set.
     */
    public final long startTime;
    /**
     * Position in microseconds that playback begins from; it is also passed to AudioPlayTask as
     * that task's start.
     */
    public final long endTime;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            default:
                VideoPlayer player = this.player;
                long startTime = this.startTime;
                player.playing = true;
                player.released = false;

                if (player.executor != null) {
                    player.executor.execute(new AudioPlayTask(player, endTime, 1));
                }

                // Wall-clock origin in microseconds; nextFrameTime below holds the microseconds
                // elapsed since it.
                long timebase = System.currentTimeMillis() * 1000L;
                long nextFrameTime = 0L;
                while (player.playing) {
                    player.position = endTime + nextFrameTime;

                    boolean updateTask = false;

                    for (SeekLoop decodeTask : player.maskTasks) {

                        decodeTask.seekTarget = player.position - decodeTask.debug;

                        // Only tasks that have a decoder and whose target lies within 0..duration
                        // are advanced; the others are left idle this tick.
                        if (decodeTask.decoder != null && decodeTask.seekTarget >= 0L && decodeTask.seekTarget <= decodeTask.duration) {
                            long cursor = decodeTask.decoder.getFirstFrameTime();

                            long before = decodeTask.decoder.getLastFrameTime();
                            long after = decodeTask.decoder.getVideoHeight();
                            // The target is clamped between the decoder's getVideoWidth() value
                            // and the task's duration.
                            long current = Math.min(decodeTask.duration, Math.max(decodeTask.decoder.getVideoWidth(), decodeTask.seekTarget));

                            // Inside the window bounded by getLastFrameTime() and
                            // getVideoHeight(), or when getVideoHeight() minus getFirstFrameTime()
                            // is at most 160000, the decoder steps forward one frame instead of
                            // seeking.
                            if (current >= before && (current <= after || after - cursor <= 160000L)) {
                                // 往后解码
                                try {

                                    if (current > cursor && current <= decodeTask.duration) {
                                        decodeTask.decoder.decodeNextFrame();

                                        updateTask = true;
                                    }

                                } catch (Exception e) {
                                }
                            } else {

                                if (0L > decodeTask.duration) {
                                    continue;
                                }


                                // Outside the window the decoder is seeked to the current position
                                // and a single frame decoded.
                                decodeTask.decoder.seekTo(current);
                                decodeTask.decodeFrame();

                                updateTask = true;
                            }
                        }
                    }

                    if (player.listener != null) {
                        player.listener.onProgress(player.position);
                        if (player.position >= startTime) {
                            player.playing = false;
                            player.listener.onFinish();
                            return;
                        }
                    }

                    // When no mask frame was decoded this tick, a null frame is posted so the
                    // renderer still redraws.
                    if (!updateTask) {
                        if (player.renderer != null) {
                            player.renderer.postFrame(null);
                        }
                    }

                    // Milliseconds left until the next frame is due; for example, with
                    // frameDuration 41666 µs and nextFrameTime 0, this is about 41 ms.
                    long time = (timebase + nextFrameTime + player.frameDuration) / 1000L - System.currentTimeMillis();
                    if (time > 0L) {
                        try {
                            Thread.sleep(time);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag and ends the run with playing cleared.
                            Thread.currentThread().interrupt();
                            player.playing = false;
                            return;
                        }
                    } else {
                        Log.e("VideoPlayer", "play: " + time + "  " + nextFrameTime + " " + player.frameDuration);
                    }

                    // Elapsed time is re-read from the clock rather than added up, so late ticks
                    // do not accumulate drift.
                    nextFrameTime = 1000L * System.currentTimeMillis() - timebase;
                }

                return;
            case 0:
                player = this.player;
                startTime = this.startTime;
                player.playing = true;
                if (player.executor != null) {
                    player.executor.execute(new AudioPlayTask(player, endTime, 0));
                }

                timebase = System.currentTimeMillis() * 1000L;
                nextFrameTime = 0L;

                while (player.playing) {
                    player.position = endTime + nextFrameTime;
                    player.notifyRender();
                    if (player.listener != null) {
                        player.listener.onProgress(player.position);
                        if (player.position >= startTime) {
                            player.playing = false;
                            player.listener.onFinish();
                            return;
                        }
                    }

                    // Mode 0 fixes the tick at 16000 µs, about 60 per second, overriding any value
                    // set in init.
                    player.frameDuration = 16000L;
                    long time = (nextFrameTime + timebase + 16000L) / 1000L - System.currentTimeMillis();
                    if (time > 0L) {
                        try {
                            Thread.sleep(time);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            player.playing = false;
                            return;
                        }
                    }

                    nextFrameTime = 1000L * System.currentTimeMillis() - timebase;
                }

        }
    }

    public PlaybackLoopTask(VideoPlayer player, long startTime, long endTime, int mode) {
        this.mode = mode;
        this.player = player;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
