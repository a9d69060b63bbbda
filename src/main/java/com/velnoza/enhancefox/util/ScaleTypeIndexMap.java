/*
 * Builds, once at class load, a table indexed by EnumOrdinals.ordinalToIndex that maps scale types
 * 1, 2, 4 and 3 to branch codes 1 to 4. Entries whose assignment throws NoSuchFieldError, and all
 * other entries, stay 0, which resizeBitmapWithScaleType treats as cover without cropping.
 */
package com.velnoza.enhancefox.util;

import media.encoder.EnumOrdinals;

/**
 * Maps image scale types to the cases used by {@link BitmapUtil#resizeBitmapWithScaleType}.
 */
public class ScaleTypeIndexMap {
    public static final int[] scaleTypeIndices = new int[EnumOrdinals.getImageScaleTypeOrdinals().length];
    static {
        try {
            scaleTypeIndices[EnumOrdinals.ordinalToIndex(1)] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            scaleTypeIndices[EnumOrdinals.ordinalToIndex(2)] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            scaleTypeIndices[EnumOrdinals.ordinalToIndex(4)] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            scaleTypeIndices[EnumOrdinals.ordinalToIndex(3)] = 4;
        } catch (NoSuchFieldError e4) {
        }
    }
}
