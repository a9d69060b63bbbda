// Stand-in for the native (FFmpeg) audio mixer of the vavcomposition library: it keeps the sounds it is given, their lengths and the read position, decodes nothing and reads silence.
package com.prilaren.vavcomposition.audio;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AudioMixer {
    /**
     * 44.1 kHz stereo 16-bit, the format every read frame is in.
     */
    public static final AudioFormat DEFAULT_FORMAT = new AudioFormat(44100, 2);

    /**
     * Bytes of one read frame: 1024 sample frames.
     */
    public static final int FRAME_BYTES = 4096;

    /**
     * The native mixer's handle; there is none here, so it stays 0.
     */
    public long nativePtr;

    public final Map<Integer, String> sounds = new LinkedHashMap<>();
    public final Map<Integer, Long> soundDurationsUs = new LinkedHashMap<>();
    public long positionUs;
    public boolean released;

    /**
     * Adds the file at path under id. Returns 0, or -1 when the file can't be read or the mixer is
     * released.
     */
    public synchronized int addSound(int id, String path, long startUs, long offsetUs, long durationUs,
                                     float volume, float speed, Object fadeIn, Object fadeOut, boolean loop) {
        if (released || path == null || !new File(path).canRead()) {
            return -1;
        }
        sounds.put(id, path);
        soundDurationsUs.put(id, durationUs);
        return 0;
    }

    public int addSound(int id, String path, long durationUs, float volume, float speed) {
        return addSound(id, path, 0L, 0L, durationUs, volume, speed, null, null, true);
    }

    /**
     * Adds clip's file under clip's id, placed and trimmed as the clip says; no fades here.
     */
    public int addSound(app.audio.AudioClip clip) {
        return addSound(clip.id, clip.path, clip.startUs, clip.offsetUs, clip.durationUs, clip.volume, clip.speed,
                null, null, false);
    }

    /**
     * Changes a held sound's placement, volume and speed in the native mixer at handle. There is no
     * native mixer (nativePtr stays 0), so nothing is held to change.
     */
    public void nativeUpdateSound(long handle, int id, double startS, double offsetS, double durationS,
                                  float volume, float speed, int fadeInMs, int fadeOutMs, boolean loop) {
    }

    public synchronized void removeSound(int id) {
        sounds.remove(id);
        soundDurationsUs.remove(id);
    }

    public synchronized int getSoundCount() {
        return sounds.size();
    }

    public synchronized void seekTo(long timeUs) {
        positionUs = timeUs;
    }

    /**
     * The mixed frame at timeUs: FRAME_BYTES of silence while any sound is held, else null.
     */
    public synchronized byte[] readFrame(long timeUs) {
        if (released || sounds.isEmpty()) {
            return null;
        }
        positionUs = timeUs + FRAME_BYTES / DEFAULT_FORMAT.frameSize * 1000000L / DEFAULT_FORMAT.sampleRate;
        return new byte[FRAME_BYTES];
    }

    public synchronized void release() {
        released = true;
        sounds.clear();
        soundDurationsUs.clear();
    }
}
