/*
 * Immutable pair of a frame rate and an interpolation flag, defaulting to 20 with interpolation
 * on; equals and hashCode both use exactly these two fields, so equal settings collapse to one
 * entry in hash-based collections.
 */
package com.velnoza.enhancefox.activity.norvorix;

import androidx.annotation.NonNull;

public class FrameRateOptions implements Cloneable {
    public final int frameRate;
    public final boolean interpolate;

    public FrameRateOptions() {
        this.frameRate = 20;
        this.interpolate = true;
    }

    public FrameRateOptions(int frameRate, boolean interpolate) {
        this.frameRate = frameRate;
        this.interpolate = interpolate;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(!(obj instanceof FrameRateOptions)) return false;

        FrameRateOptions frameRateOptions = (FrameRateOptions) obj;
        return (this.frameRate == frameRateOptions.frameRate &&
                this.interpolate == frameRateOptions.interpolate);

    }

    @Override
    public int hashCode() {
        // Prime-31 mix of the two fields: 24 with interpolation hashes to 24*31+1 = 745, and
        // without it to 744.
        return frameRate * 31 + (interpolate ? 1 : 0);
    }
}
