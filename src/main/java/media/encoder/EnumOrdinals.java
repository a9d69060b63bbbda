/*
 * Holds lazily built arrays of 1-based ordinals, one per category, plus helpers that turn an
 * ordinal into a 0-based index or compare two ordinals. Each get…Ordinals method builds its array
 * with createOrdinalArray on first use and caches it in the matching static field under the class
 * lock, so every caller gets the same instance. The …Values methods return clones of those cached
 * arrays. Ordinal 0 counts as invalid: ordinalToIndex and ordinalMatches throw on it.
 */
package media.encoder;

public class EnumOrdinals {
    /**
     * Each cached array stays null until its getter first runs, so code that reads these public
     * fields directly may see null.
     */
    public static int[] workerStateOrdinals;
    public static int[] mediaRotationOrdinals;
    public static int[] skinRenderModeOrdinals;
    public static int[] detectTypeOrdinals;
    public static int[] moveNetBodyPartOrdinals;
    public static int[] posenetBodyPartOrdinals;
    public static int[] imageScaleTypeOrdinals;
    public static int[] matteTypeOrdinals;
    public static int[] maskModeOrdinals;
    public static int[] justificationOrdinals;
    public static int[] glRotationOrdinals;

    public EnumOrdinals() {
    }

    /**
     * Maps a 1-based ordinal to an array index, e.g. 3 → 2. For 0, throw null raises a
     * NullPointerException.
     */
    public static int ordinalToIndex(int ordinal) {
        if (ordinal == 0) {
            throw null;
        } else {
            return ordinal - 1;
        }
    }

    /**
     * Applies the same 0 check, but only to the first argument, so ordinalMatches(1, 0) returns
     * false without throwing.
     */
    public static boolean ordinalMatches(int ordinal, int other) {
        if (ordinal == 0) {
            throw null;
        } else {
            return ordinal == other;
        }
    }

    /**
     * Passes ids 1 and 2 through unchanged and throws IllegalArgumentException for any other id,
     * e.g. 0 or 3.
     */
    public static int trimTypeForId(int typePathId) {
        switch(typePathId) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new IllegalArgumentException("Unknown trim path type " + typePathId);
        }
    }

    //生成 1..length 的序号数组
    public static int[] createOrdinalArray(int length) {
        // Length 4 gives {1, 2, 3, 4} and length 0 gives an empty array; a negative length makes
        // new int[] throw NegativeArraySizeException.
        int[] array = new int[length];

        for(int i = 0; i < length; ++i) {
            array[i] = i + 1;
        }

        return array;
    }

    /**
     * The getter is synchronized on the class, so two threads racing on first use still build only
     * one array; later calls return the cached one.
     */
    public static synchronized int[] getWorkerStateOrdinals() {
        if (workerStateOrdinals == null) {
            workerStateOrdinals = createOrdinalArray(5);
        }

        return workerStateOrdinals;
    }

    public static synchronized int[] getMediaRotationOrdinals() {
        if (mediaRotationOrdinals == null) {
            mediaRotationOrdinals = createOrdinalArray(4);
        }

        return mediaRotationOrdinals;
    }

    public static synchronized int[] getSkinRenderModeOrdinals() {
        if (skinRenderModeOrdinals == null) {
            skinRenderModeOrdinals = createOrdinalArray(3);
        }

        return skinRenderModeOrdinals;
    }

    public static synchronized int[] getDetectTypeOrdinals() {
        if (detectTypeOrdinals == null) {
            detectTypeOrdinals = createOrdinalArray(4);
        }

        return detectTypeOrdinals;
    }

    public static synchronized int[] getMoveNetBodyPartOrdinals() {
        if (moveNetBodyPartOrdinals == null) {
            moveNetBodyPartOrdinals = createOrdinalArray(17);
        }

        return moveNetBodyPartOrdinals;
    }

    public static synchronized int[] getPosenetBodyPartOrdinals() {
        if (posenetBodyPartOrdinals == null) {
            posenetBodyPartOrdinals = createOrdinalArray(17);
        }

        return posenetBodyPartOrdinals;
    }

    public static synchronized int[] getImageScaleTypeOrdinals() {
        if (imageScaleTypeOrdinals == null) {
            imageScaleTypeOrdinals = createOrdinalArray(5);
        }

        return imageScaleTypeOrdinals;
    }

    public static synchronized int[] getMatteTypeOrdinals() {
        if (matteTypeOrdinals == null) {
            matteTypeOrdinals = createOrdinalArray(6);
        }

        return matteTypeOrdinals;
    }

    public static synchronized int[] getMaskModeOrdinals() {
        if (maskModeOrdinals == null) {
            maskModeOrdinals = createOrdinalArray(4);
        }

        return maskModeOrdinals;
    }

    public static synchronized int[] getJustificationOrdinals() {
        if (justificationOrdinals == null) {
            justificationOrdinals = createOrdinalArray(3);
        }

        return justificationOrdinals;
    }

    public static synchronized int[] getGlRotationOrdinals() {
        if (glRotationOrdinals == null) {
            glRotationOrdinals = createOrdinalArray(4);
        }

        return glRotationOrdinals;
    }

    //以下返回各序号数组的副本
    public static int[] glRotationValues() {
        // The clone lets callers change the result without altering the cached array that later
        // getters hand out.
        return getGlRotationOrdinals().clone();
    }

    public static int[] justificationValues() {
        return getJustificationOrdinals().clone();
    }

    public static int[] maskModeValues() {
        return getMaskModeOrdinals().clone();
    }

    public static int[] matteTypeValues() {
        return getMatteTypeOrdinals().clone();
    }

    public static int[] imageScaleTypeValues() {
        return getImageScaleTypeOrdinals().clone();
    }

    public static int[] posenetBodyPartValues() {
        return getPosenetBodyPartOrdinals().clone();
    }

    public static int[] moveNetBodyPartValues() {
        return getMoveNetBodyPartOrdinals().clone();
    }

    public static int[] detectTypeValues() {
        return getDetectTypeOrdinals().clone();
    }

    public static int[] skinRenderModeValues() {
        return getSkinRenderModeOrdinals().clone();
    }

    public static int[] mediaRotationValues() {
        return getMediaRotationOrdinals().clone();
    }

    public static int[] workerStateValues() {
        return getWorkerStateOrdinals().clone();
    }
}
