/*
 * Holds one event name tied to a version string plus an active flag. equalsObj matches only when
 * this side's version and event are both non-null and equal to the other object's values.
 */
package com.prilaren.googleanalysis.debug.bean;

import annotation.ExposedApi;

public class VersionEvent {
    @ExposedApi
    public boolean active;
    public String event;
    public String version;

    public VersionEvent() {
    }

    public VersionEvent(String version, String event) {
        this.version = version;
        this.event = event;
    }

    @ExposedApi
    public boolean equalsObj(VersionEvent versionEvent) {
        if (versionEvent == null) {
            return false;
        }
        String ownVersion = this.version;
        if (ownVersion != null && ownVersion.equals(versionEvent.version)) {
            String ownEvent = this.event;
            return ownEvent != null && ownEvent.equals(versionEvent.event);
        }
        return false;
    }
}
