/*
 * Exposes one shared static int array; its entries are fixed literals, not derived or changed
 * anywhere in this class.
 */
package app.callback;

public final class ThemeAttrIds {

    // Theme attribute resource ids
    public static final int[] attrIds = new int[]{
            2130903315, 2130903316, 2130903332, 2130903602, 2130903603, 2130903604, 2130903605,
            2130903606, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903763, 2130903764, 2130903898,
            2130903899, 2130903900
            };

}
