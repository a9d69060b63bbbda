// Stand-in for the identity/event SDK's periodic task base (app.identity): the hooks its tasks override and run() that calls them.
package app.identity;

import org.json.JSONException;

public abstract class ActivatorBase {
    public final AppLogContext appLogContext;
    /** The same engine context as appLogContext. */
    public final AppLogContext context;
    /** Time of the last successful run, 0 if none. */
    public long lastRunTime;
    public boolean finished;

    public ActivatorBase(AppLogContext appLogContext) {
        this(appLogContext, 0L);
    }

    public ActivatorBase(AppLogContext appLogContext, long lastRunTime) {
        this.appLogContext = appLogContext;
        this.context = appLogContext;
        this.lastRunTime = lastRunTime;
    }

    public abstract String getName();

    public long getInterval() {
        return getFetchInterval();
    }

    public long getFetchInterval() {
        return 0L;
    }

    public long[] getRetryIntervals() {
        return getEventTypes();
    }

    public long[] getEventTypes() {
        return Defaults.RETRY_INTERVALS;
    }

    public boolean needsNetwork() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean doWork() {
        try {
            return fetchConfig();
        } catch (JSONException e) {
            Logger.error(getName(), e);
            return false;
        }
    }

    public boolean fetchConfig() throws JSONException {
        return false;
    }

    /** Runs the task once when it is enabled and not finished; true when the work succeeded. */
    public boolean run() {
        if (finished || !isEnabled()) {
            return false;
        }
        boolean ok = doWork();
        if (ok) {
            lastRunTime = System.currentTimeMillis();
        }
        return ok;
    }
}
