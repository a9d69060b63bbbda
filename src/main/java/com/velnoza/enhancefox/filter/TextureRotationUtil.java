package com.velnoza.enhancefox.filter;

/**
 * Texture coordinates for the filters' quad, whose vertices run (-1,-1), (1,-1), (-1,1), (1,1).
 */
public final class TextureRotationUtil {

    /**
     * (0,0) on (-1,-1) through (1,1) on (1,1).
     */
    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    private TextureRotationUtil() {
    }

    /**
     * The coordinates for rotation, mirrored left to right and/or top to bottom; a new array.
     */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords;
        switch (rotation) {
            case NORMAL:
            default:
                coords = TEXTURE_NO_ROTATION.clone();
                break;
        }
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
