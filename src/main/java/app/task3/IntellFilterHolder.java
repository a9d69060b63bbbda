/*
 * Holds static filter lists shared across the app, both null until assigned.
 */
package app.task3;

import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.bean.IntellFilterKind;

import java.util.List;

public class IntellFilterHolder {
    public static List<IntellFilterKind> intellFilterKinds;

    public static List<IntellFilter> intellFilters;
}
