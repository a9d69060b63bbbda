/*
 * Orders maps by the Float stored under "score"; the PartGraph constructor argument is ignored. A
 * map without that key unboxes null and throws NullPointerException.
 */
package app.pose;

import java.util.Comparator;
import java.util.Map;

public class MapScoreComparator implements Comparator {
    public MapScoreComparator(PartGraph partGraph) {
    }

    // Sorts by "score" in descending order
    @Override
    public int compare(Object first, Object second) {
        Map map1 = (Map) first;
        Map map2 = (Map) second;
        return Float.compare((Float) map2.get("score"), (Float) map1.get("score"));
    }
}
