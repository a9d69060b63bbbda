package app.media;

import android.util.Log;

import com.prilaren.vavcomposition.audio.AudioMixer;

/**
 * Worker runnable for {@link VideoDecoder}.
 *
 * Mode 0: video decode loop — waits on seekLock, then drives playPaced/playQueued/renderUntilReady.
 * Any other mode: audio mixing loop — drains the {@link AudioMixer} and delivers samples through the listener,
 *              retrying when the listener rejects them, and signals frameWaitLock after each pass.
 */
public final class DecodeWorker implements Runnable {

    public final int mode;
    public final VideoDecoder decoder;

    public DecodeWorker(VideoDecoder decoder, int mode) {
        this.mode = mode;
        this.decoder = decoder;
    }

    /**
     * Mode 0 runs the video loop; any other mode mixes audio.
     */
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                VideoDecoder decoder = this.decoder;
                // The loop starts only when paused was false. It sets paused itself and ends once
                // paused is cleared and seekLock is notified.
                if (decoder.paused) {
                    return;
                }
                decoder.paused = true;
                while (decoder.paused) {
                    synchronized (this.decoder.seekLock) {
                        try {
                            if (decoder.paused && (decoder.pendingSeek == null || decoder.delivering)) {
                                this.decoder.seekLock.wait();
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (!decoder.paused) {
                        return;
                    }
                    // No new decode starts while frames are being delivered.
                    if (decoder.delivering) {
                        continue;
                    }
                    VideoDecoder.SeekRequest request = decoder.pendingSeek;
                    if (request == null) {
                        continue;
                    }
                    boolean loop = request.loop;
                    float speed = request.speed;
                    long startTime = request.timeUs;
                    // Each request is consumed once. A newer one is taken on the next pass.
                    decoder.pendingSeek = null;
                    // An empty or inverted range is ignored.
                    if (decoder.startUs < decoder.endUs) {
                        int mode = decoder.mode;
                        if (mode == 1) {
                            MediaTrackDecoder mediaTrackDecoder = decoder.source;
                            if (mediaTrackDecoder == null) {
                                Log.e("VideoDecoder", "startDecode: decoder is null");
                            } else {
                                try {
                                    if (loop) {
                                        decoder.playPaced(speed, startTime);
                                    } else {
                                        decoder.playQueued(speed, startTime);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else if (mode == 4) {
                            long l = decoder.durationUs;
                            if (l <= 0) {
                                Log.e("VideoDecoder", "invalid duration");
                            } else {
                                try {
                                    decoder.renderUntilReady(speed, startTime, loop);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return;
            }
            default:
                mixAudio();
                return;
        }
    }

    private final void mixAudio() {
        VideoDecoder decoder = this.decoder;
        AudioMixer audioMixer = decoder.audioMixer;
        if (audioMixer == null || decoder.source == null) {
            return;
        }
        decoder.waitingForFrames = true;
        while (decoder.waitingForFrames) {
            synchronized (decoder.frameLock) {
                try {
                    decoder.frameLock.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            if (!decoder.waitingForFrames) {
                return;
            }
            AudioMixer audioMixer2 = decoder.audioMixer;
            if (audioMixer2 == null || audioMixer2.getSoundCount() <= 0) {
                return;
            }
            MediaTrackDecoder source = decoder.source;
            if (source == null) {
                return;
            }
            try {
                int mixedSamples = 0;
                // Mixed audio is timed from the source's current position.
                long startTime = source.currentTimeUs;
                synchronized (decoder.audioLock) {
                    AudioMixer mixer = decoder.audioMixer;
                    if (mixer == null) {
                        return;
                    }
                    mixer.seekTo(startTime);
                }
                while (decoder.waitingForFrames && decoder.running && decoder.audioMixer != null && decoder.source != null) {
                    // 44.1 kHz output, 4 bytes per sample frame
                    long sampleTime = mixedSamples * 1000000L / 44100L + startTime;
                    if (sampleTime >= decoder.durationUs) {
                        break;
                    }
                    byte[] audioData;
                    // The mixer is re-read under audioLock on every pass. If it is null, this pass
                    // stops.
                    synchronized (decoder.audioLock) {
                        AudioMixer mixer2 = decoder.audioMixer;
                        if (mixer2 == null) {
                            break;
                        }
                        audioData = mixer2.readFrame(sampleTime);
                    }
                    if (audioData != null && audioData.length > 0) {
                        boolean sent = true;
                        // Out-of-range samples count as sent, so timing still advances past them.
                        if (!decoder.isOutOfRange(sampleTime)) {
                            VideoDecoder.FrameListener listener = decoder.listener;
                            if (listener != null) {
                                sent = listener.onAudioSample(audioData, sampleTime);
                            }
                        }
                        // Up to 19 retries. Samples still rejected after that are dropped but
                        // counted.
                        int attempts = 20;
                        while (!sent && --attempts > 0 && decoder.waitingForFrames && decoder.running) {
                            sent = decoder.listener.onAudioSample(audioData, sampleTime);
                            if (decoder.queueFrames) {
                                Thread.sleep(5);
                            }
                        }
                        // 17640 bytes is 4410 frames, or 100 ms.
                        mixedSamples += audioData.length / 4;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            synchronized (decoder.frameWaitLock) {
                decoder.frameWaitLock.notifyAll();
            }
        }
    }
}
