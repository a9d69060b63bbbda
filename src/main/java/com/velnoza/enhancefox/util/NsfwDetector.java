package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;

import app.nsfw.NsfwResult;

/**
 * Scores photos before they are shared. The score comes from the NSFW model of the
 * asset_pack_nsfw_model_param pack, which runs in a native inference library this build does not
 * carry: detect then answers null, which the callers treat as "not scored" (score stays 0).
 */
public final class NsfwDetector {
    public static final NsfwDetector INSTANCE = new NsfwDetector();

    private NsfwDetector() {
    }

    public NsfwResult detect(Bitmap bitmap) {
        return null;
    }
}
