// Stand-in for the PCM format type of the vavcomposition library's audio mixer.
package com.prilaren.vavcomposition.audio;

/**
 * Interleaved 16-bit PCM: frameSize is the bytes of one sample per channel.
 */
public class AudioFormat {
    public final int sampleRate;
    public final int channels;
    public final int frameSize;

    public AudioFormat(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.frameSize = channels * 2;
    }
}
