/*
 * Streams mixed audio for one playback run. It seeks the player's AudioMixer to a start position,
 * then pulls PCM buffers from it and writes them to the player's AudioTrack until the player's
 * playing flag is cleared. PlaybackLoopTask submits it to the player's single-thread executor when
 * a loop starts. VideoPlayer.seek waits on the finishLatch this task counts down before it starts
 * a new run. Both mode branches run the same steps.
 */
package app.video;

import com.prilaren.vavcomposition.audio.AudioMixer;

import java.util.concurrent.CountDownLatch;

public final class AudioPlayTask implements Runnable {
    public final VideoPlayer player;
    public final long startTime;
    /**
     * Selects a switch branch; 0 and every other value run identical code.
     */
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                VideoPlayer player = this.player;
                long startTime = this.startTime;
                AudioMixer audioMixer = player.audioMixer;
                if (audioMixer != null && player.audioTrack != null) {
                    // Holding the mixer's monitor serialises runs of this task on the same mixer,
                    // so a second task blocks here until the first leaves its loop.
                    synchronized (audioMixer) {
                        if (player.ready && player.playing && player.audioMixer.getSoundCount() > 0) {
                            // A fresh latch is made for each run; seek awaits it, so a new run
                            // starts only after this one has stopped the track, or after 300 ms.
                            player.finishLatch = new CountDownLatch(1);
                            player.audioTrack.play();
                            player.audioMixer.seekTo(startTime);
                            byte[] buffer;
                            int count = 0;

                            while (player.playing) {
                                // Playback time in microseconds, from the frames written so far at
                                // 44100 Hz; after 44100 frames pts is 1000000L*44100/44100 =
                                // 1000000, one second past startTime.
                                long pts = 1000000L * (long) count / 44100L;
                                buffer = player.audioMixer.readFrame(pts + startTime);
                                if (buffer != null && buffer.length != 0) {
                                    // Each stereo 16-bit frame is 4 bytes, so a 4096-byte buffer
                                    // advances count by 1024 frames.
                                    count += buffer.length / 4;
                                    player.audioTrack.write(buffer, 0, buffer.length);
                                }
                            }

                            // Errors from stopping or flushing are ignored so that the latch below
                            // is still counted down.
                            try {
                                player.audioTrack.stop();
                                player.audioTrack.flush();
                            } catch (Exception e) {
                            }

                            player.finishLatch.countDown();
                        }
                    }
                }

                return;
            }
            default: {
                VideoPlayer player = this.player;
                long startTime = this.startTime;
                AudioMixer audioMixer = player.audioMixer;
                if (audioMixer != null && player.audioTrack != null) {
                    synchronized (audioMixer) {
                        if (player.ready && player.playing && player.audioMixer.getSoundCount() > 0) {
                            player.finishLatch = new CountDownLatch(1);
                            player.audioTrack.play();
                            player.audioMixer.seekTo(startTime);
                            byte[] buffer;
                            int count = 0;

                            while (player.playing) {
                                long pts = 1000000L * (long) count / 44100L;
                                buffer = player.audioMixer.readFrame(pts + startTime);
                                if (buffer != null && buffer.length != 0) {
                                    count += buffer.length / 4;
                                    player.audioTrack.write(buffer, 0, buffer.length);
                                }
                            }

                            try {
                                player.audioTrack.stop();
                                player.audioTrack.flush();
                            } catch (Exception e) {
                            }

                            player.finishLatch.countDown();
                        }
                    }
                }

                return;
            }
        }
    }

    public AudioPlayTask(VideoPlayer player, long startTime, int mode) {
        this.mode = mode;
        this.player = player;
        this.startTime = startTime;
    }
}
