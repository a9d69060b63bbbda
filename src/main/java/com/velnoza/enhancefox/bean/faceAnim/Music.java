/*
 * Holds one audio track's path, its timing in microseconds and its volume. The path constructor
 * reads the track length through AudioCropper and places the whole track at the start, and clone
 * returns a copy with every field.
 */
package com.velnoza.enhancefox.bean.faceAnim;

import com.prilaren.vavcomposition.audio.AudioCropper;

import annotation.ExposedApi;

public class Music implements Cloneable {
    private static final String TAG = "Music";

    public String path;
    public long durationUs;

    public long startInVideoUs;

    public long durationInVideoUs;

    public long startTimeUs;

    public float volume = 1f;

    public Music() {}

    public Music(String path) {
        this.path = path;
        startInVideoUs = 0;
        volume = 1f;
        startTimeUs = 0;
        // initDuration has to run before the next line, which copies durationUs into
        // durationInVideoUs; when the length cannot be read, both stay 0.
        initDuration();
        durationInVideoUs = durationUs;
    }

    @ExposedApi
    private void initDuration() {
        try {
            // The native duration is a double, so 2.5 becomes durationUs 2500000; a zero native
            // pointer gives 0, and an exception before the assignment leaves durationUs unchanged.
            AudioCropper cropper = new AudioCropper(path);
            double duration;
            synchronized (cropper) {
                long nativePtr = cropper.nativePtr;
                if (nativePtr == 0L) {
                    duration = 0.0;
                } else {
                    duration = cropper.nativeGetDuration(nativePtr);
                }
            }
            // seconds to microseconds
            durationUs = (long) (duration * 1E06);
            cropper.release();
        } catch (Exception e) {
        }
    }
    @Override
    public Music clone() {
        // Music implements Cloneable, so super.clone already copies every field; the catch branch
        // returns a default Music with volume 1 and all other fields zero or null.
        Music music = null;
        try {
            music = (Music) super.clone();

            music.path = path;
            music.durationUs = durationUs;
            music.startInVideoUs = startInVideoUs;
            music.durationInVideoUs = durationInVideoUs;
            music.startTimeUs = startTimeUs;
            music.volume = volume;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            music = new Music();
        }
        return music;
    }
}
