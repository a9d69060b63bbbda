package beauty;

/**
 * The face beauty adjustments applied by the texture views, each holding its current strength
 * (0 means off). setValue takes the 11-slot array the screens build: slot 0 is unused (always 0),
 * slots 1 to 10 follow the declaration order below.
 */
public enum BeautyType {
    CLEANSER,
    SMOOTH,
    EVEN,
    TEXTURE,
    TEETH,
    EYEBAG,
    NASOLABIAL,
    BRIGHTEN,
    HIGHLIGHT,
    MATTE;

    private float value;

    public float getValue() {
        return value;
    }

    public static void setValue(float[] values) {
        BeautyType[] types = values();
        for (int i = 0; i < types.length && i + 1 < values.length; i++) {
            types[i].value = values[i + 1];
        }
    }

    public static void reset() {
        for (BeautyType type : values()) {
            type.value = 0;
        }
    }
}
