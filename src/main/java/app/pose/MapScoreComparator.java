package app.pose;

import java.util.Comparator;
import java.util.Map;

public class MapScoreComparator implements Comparator {
    public MapScoreComparator(PartGraph partGraph) {
    }

    // Sorts by "score" in descending order
    @Override
    public int compare(Object obj, Object obj2) {
        Map map1 = (Map) obj;
        Map map2 = (Map) obj2;
        // Throws if either map lacks a "score" entry, holds null there, or holds a non-Float.
        return Float.compare((Float) map2.get("score"), (Float) map1.get("score"));
    }
}
