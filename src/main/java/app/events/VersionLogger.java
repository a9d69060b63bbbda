package app.events;

import android.content.Context;
import android.content.Intent;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.facedetect.ContextHolder;

/**
 * The debug event log: one instance, set up once by BaseApplication in debug builds; the tasks
 * of this package run on its executor.
 */
public class VersionLogger {

    public static class Holder {
        public static final VersionLogger INSTANCE = new VersionLogger();
    }

    public boolean initialized;
    /** The event records (same list as eventRecords). */
    public List<String> primary;
    /** The version events (same list as versionEvents). */
    public List<VersionEvent> secondary;
    public List<String> eventRecords;
    public List<VersionEvent> versionEvents;
    public LinkedHashMap<String, VersionRecord> entryMap;
    public LinkedList<String> entryQueue;
    public ExecutorService executor;

    public List<String> createPrimary() {
        eventRecords = new LinkedList<>();
        return eventRecords;
    }

    public List<VersionEvent> createSecondary() {
        versionEvents = new LinkedList<>();
        return versionEvents;
    }

    /** Drops the entries still waiting to be shown. */
    public void flush() {
        if (entryQueue != null) {
            entryQueue.clear();
        }
    }

    /** Shows the event text in the debug float window (FloatViewService). */
    public void broadcastEvent(String event) {
        Context context = ContextHolder.context;
        if (context == null) {
            return;
        }
        Intent intent = new Intent("action_float_service_op");
        intent.putExtra("display", event);
        context.sendBroadcast(intent);
    }
}
