/*
 * Commit reply holding a task key and a loosely typed extra map.
 */
package com.velnoza.enhancefox.server.response;

import java.util.HashMap;

import annotation.ExposedApi;

public class CommitResponse {
    public String key;
    public HashMap<Object, Object> extra;
    /**
     * Returns waitCount only if it was mapped as an Integer: a missing map, a missing key, or a
     * Long or Double value such as 3.0 all give 0.
     */
    @ExposedApi
    public int getTaskCount() {
        if (null != extra && extra.containsKey("waitCount")) {
            Object waitCount = extra.get("waitCount");
            if (waitCount instanceof Integer) {
                return (int) waitCount;
            }
        }
        return 0;
    }
}
