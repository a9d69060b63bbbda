/*
 * Holds one time value with a boolean flag, both publicly mutable.
 */
package app.dispatch;

public class TimeMark {

    public long time;

    public boolean flag;

    public TimeMark(long time, boolean flag) {
        this.time = time;
        this.flag = flag;
    }
}
