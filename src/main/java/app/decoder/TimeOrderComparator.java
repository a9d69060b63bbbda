/*
 * Orders three kinds of timed objects ascending by time, the kind fixed when the comparator is
 * built.
 */
package app.decoder;

import com.prilaren.prettyo.bean.DetectBean;
import com.prilaren.vavcomposition.export.Exporter;

import app.thumb.Thumb;

import java.util.Comparator;

public final class TimeOrderComparator implements Comparator {

    public static final TimeOrderComparator BY_START_TIME = new TimeOrderComparator(0);
    public static final TimeOrderComparator BY_POSITION = new TimeOrderComparator(1);

    public final int kind;

    public TimeOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (kind) {
            case 0:
                DetectBean d1 = (DetectBean) o1;
                DetectBean d2 = (DetectBean) o2;
                return Long.compare(d1.getStartTimeUs(), d2.getStartTimeUs());
            case 1:
                Exporter.TimedEntry b1 = (Exporter.TimedEntry) o1;
                Exporter.TimedEntry b2 = (Exporter.TimedEntry) o2;
                return Long.compare(b1.time, b2.time);
            default:
                Thumb t1 = (Thumb) o1;
                Thumb t2 = (Thumb) o2;
                return Long.compare(t1.realTime, t2.realTime);
        }
    }
}
