/*
 * Queue status holder with the int fields sec and pos, both 0 by default.
 */
package com.velnoza.enhancefox.server.response;

public class QueueResponse {
    public int sec;
    /**
     * 队列顺位
     */
    public int pos;
}
