// Stand-in for the export settings type of the vavcomposition library's exporter.
package com.prilaren.vavcomposition.export;

/**
 * What one export writes: output file, duration, frame size and rate, bit rates and whether
 * audio is kept.
 */
public class ExportConfig {
    public final String outputPath;
    public final boolean flag;
    public final String label;
    public final String description;
    public final long durationUs;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int videoBitrate;
    public final float keyFrameInterval;
    public final boolean hasAudio;
    public final int audioBitrate;
    public final Object extra;

    public ExportConfig(String outputPath, boolean flag, String label, String description, long durationUs,
                        int width, int height, float frameRate, int videoBitrate, float keyFrameInterval,
                        boolean hasAudio, int audioBitrate, Object extra) {
        this.outputPath = outputPath;
        this.flag = flag;
        this.label = label;
        this.description = description;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.keyFrameInterval = keyFrameInterval;
        this.hasAudio = hasAudio;
        this.audioBitrate = audioBitrate;
        this.extra = extra;
    }

    /**
     * Encoders take even sizes: an odd size is lowered by one.
     */
    public static int alignSize(int size) {
        return size - size % 2;
    }

    public static class ExportConfigBuilder {
        public static final ExportPreset defaultPreset = new ExportPreset(0.38f, 10.0f, 192000);

        /**
         * A config with the default preset: the video bit rate is width * height * frameRate *
         * 0.38, so 1920x1080 at 30 fps gives about 23.6 Mbps.
         */
        public static ExportConfig create(int width, int height, String outputPath, boolean flag, String label,
                                          String description, long durationUs, float frameRate, boolean hasAudio) {
            ExportPreset preset = defaultPreset;
            return new ExportConfig(outputPath, flag, label, description, durationUs, width, height, frameRate,
                    (int) (width * preset.bitrateFactor * height * frameRate), preset.keyFrameInterval,
                    hasAudio, preset.audioBitrate, null);
        }
    }
}
