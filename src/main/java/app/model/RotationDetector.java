package app.model;

import android.graphics.Bitmap;

/**
 * Finds how far a photo is tilted from its horizontal and vertical lines, for the straighten
 * ruler (-45 to 45 degrees). Callers pass a copy whose long side is about 512 px.
 */
public final class RotationDetector {
    // Edges weaker than this (Sobel magnitude on 0-255 grey) are ignored as noise.
    private static final float MIN_EDGE = 60f;
    // The peak bin must hold at least this share of all edge weight to count as a clear tilt.
    private static final float MIN_PEAK_SHARE = 0.08f;

    private RotationDetector() {
    }

    /**
     * The angle in whole degrees that turns the photo's dominant lines back to level, 0 when no
     * clear line direction is found.
     */
    public static float detectAngle(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0f;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w < 3 || h < 3) {
            return 0f;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] grey = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i] = 0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF);
        }
        // One bin per degree of line direction folded into -45..44 (lines 90 degrees apart agree).
        float[] bins = new float[90];
        float total = 0f;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                float gx = grey[i - w + 1] + 2 * grey[i + 1] + grey[i + w + 1]
                        - grey[i - w - 1] - 2 * grey[i - 1] - grey[i + w - 1];
                float gy = grey[i + w - 1] + 2 * grey[i + w] + grey[i + w + 1]
                        - grey[i - w - 1] - 2 * grey[i - w] - grey[i - w + 1];
                float mag = (float) Math.sqrt(gx * gx + gy * gy);
                if (mag < MIN_EDGE) {
                    continue;
                }
                // The line runs across the gradient; fold its direction into -45..45.
                double deg = Math.toDegrees(Math.atan2(gy, gx)) + 90.0;
                deg = ((deg % 90.0) + 90.0) % 90.0;
                if (deg >= 45.0) {
                    deg -= 90.0;
                }
                int bin = (int) Math.floor(deg) + 45;
                bins[Math.max(0, Math.min(89, bin))] += mag;
                total += mag;
            }
        }
        if (total <= 0f) {
            return 0f;
        }
        int peak = 0;
        for (int b = 1; b < bins.length; b++) {
            if (bins[b] > bins[peak]) {
                peak = b;
            }
        }
        float around = bins[peak] + bins[(peak + 89) % 90] + bins[(peak + 1) % 90];
        if (around / total < MIN_PEAK_SHARE) {
            return 0f;
        }
        // The bin's whole degree is the tilt; turning by its negative levels the lines.
        int tilt = peak - 45;
        return tilt == 0 ? 0f : -tilt;
    }

    /** The same correction angle, for callers that name it a degree. */
    public static float detectDegree(Bitmap bitmap) {
        return detectAngle(bitmap);
    }
}
