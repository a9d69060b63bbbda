/*
 * Holds why an export ended: a numeric code, a message and an optional throwable. All three are
 * set once in the constructor.
 */
package app.export2;

public class ExportEndCause {
    public final int errCode;
    public final String msg;
    /**
     * May be null when the export ended without an exception.
     */
    public final Throwable throwable;

    public ExportEndCause(int errCode, String msg, Throwable throwable) {
        this.errCode = errCode;
        this.msg = msg;
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "EndCause{" +
                "errCode=" + errCode +
                ", msg='" + msg + '\'' +
                ", throwable=" + throwable +
                '}';
    }
}
