/*
 * Groups VersionEvent objects under one version, in a LinkedList created on first add. The
 * addEvent overloads skip a non-empty name already in the list. activeEvents and getActiveEvents
 * write and read each event's active flag.
 */
package com.prilaren.googleanalysis.debug.bean;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import annotation.ExposedApi;

public class VersionRecord {
    @ExposedApi
    public boolean active;
    public List<VersionEvent> eventList;
    public String version;

    @ExposedApi
    public void activeEvents(boolean active) {
        this.active = active;
        // Turning on a record that already has an active event leaves every event flag as it is.
        // Otherwise each event is set to the new value, so activeEvents(false) clears all of them.
        if (this.eventList == null || (active && hasActiveEvents())) {
            return;
        }
        for (VersionEvent versionEvent : this.eventList) {
            versionEvent.active = active;
        }
    }

    @ExposedApi
    public synchronized void addEvent(String eventName) {
        if (this.eventList == null) {
            this.eventList = new LinkedList();
        }
        if (!isEventExist(eventName)) {
            // The new event takes this record's current version string.
            this.eventList.add(new VersionEvent(this.version, eventName));
        }
    }

    @ExposedApi
    public List<VersionEvent> getActiveEvents() {
        LinkedList linkedList = new LinkedList();
        if (this.eventList != null) {
            for (VersionEvent versionEvent : this.eventList) {
                if (versionEvent.active) {
                    linkedList.add(versionEvent);
                }
            }
        }
        // When no event is active, the whole list is returned instead, or null if no list exists
        // yet. Callers then get every event rather than an empty list.
        return linkedList.size() > 0 ? linkedList : this.eventList;
    }

    @ExposedApi
    public boolean hasActiveEvents() {
        List<VersionEvent> list = this.eventList;
        if (list != null) {
            for (VersionEvent versionEvent : list) {
                if (versionEvent.active) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @ExposedApi
    public boolean isEventExist(String eventName) {
        List<VersionEvent> list = this.eventList;
        if (list == null) {
            return false;
        }
        for (VersionEvent versionEvent : list) {
            // Events with null or empty names never match, and an empty or null eventName is
            // always reported as absent, so such names can be added repeatedly.
            if (!TextUtils.isEmpty(versionEvent.event) && versionEvent.event.equals(eventName)) {
                return true;
            }
        }
        return false;
    }

    @ExposedApi
    public synchronized void addEvent(VersionEvent versionEvent) {
        if (this.eventList == null) {
            this.eventList = new LinkedList();
        }
        if (!isEventExist(versionEvent.event)) {
            this.eventList.add(versionEvent);
        }
    }
}
