/*
 * Runnable that carries a Throwable and a mode. In mode 0 it reports the Throwable to
 * CrashHandler.listener, skipping silently when no listener is installed. In every other mode it
 * throws the Throwable wrapped in a RuntimeException on whichever thread runs the task.
 */
package app.crash;

/**
 * Runnable that forwards a Throwable to the crash listener or rethrows it.
 */
public final class ExceptionTask implements Runnable {
    public final Throwable ex;
    public final int mode;  // 0: listener callback, otherwise: rethrow as RuntimeException

    /**
     * Every branch stores ex the same way, so any int mode is accepted and only run tells 0 apart
     * from the rest.
     */
    public ExceptionTask(Throwable ex, int mode) {
        this.mode = mode;
        switch(mode) {
            case 1:
                this.ex = ex;
                break;
            case 2:
                this.ex = ex;
                break;
            case 3:
                this.ex = ex;
                break;
            default:
                this.ex = ex;
                break;
        }
    }

    @Override public final void run() {
        switch(mode) {
            case 0:
                Throwable e = this.ex;
                ShaderInitApi listener = CrashHandler.listener;
                if(listener != null) listener.reportError(e);
                break;
            case 1: {
                throw new RuntimeException(ex);
            }
            case 2: {
                throw new RuntimeException(ex);
            }
            case 3: {
                throw new RuntimeException(ex);
            }
            default: {
                throw new RuntimeException(ex);
            }
        }
    }
}
