// Stand-in for the encoder preset type of the vavcomposition library's exporter.
package com.prilaren.vavcomposition.export;

/**
 * Video bit rate per pixel per frame, key frame interval in seconds and audio bit rate.
 */
public class ExportPreset {
    public final float bitrateFactor;
    public final float keyFrameInterval;
    public final int audioBitrate;

    public ExportPreset(float bitrateFactor, float keyFrameInterval, int audioBitrate) {
        this.bitrateFactor = bitrateFactor;
        this.keyFrameInterval = keyFrameInterval;
        this.audioBitrate = audioBitrate;
    }
}
