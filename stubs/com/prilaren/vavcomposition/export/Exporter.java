// Stand-in for the vavcomposition library's exporter, holding only its timed entry that the app sorts (app.decoder.TimeOrderComparator).
package com.prilaren.vavcomposition.export;

public class Exporter {

    /** An entry placed at a time on the export timeline; sorted by time. */
    public static class TimedEntry {
        public long time;
    }
}
