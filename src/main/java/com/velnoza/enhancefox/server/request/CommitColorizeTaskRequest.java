/*
 * Public field holder for a colorize commit; Jackson leaves ftk out when it is null or empty.
 */
package com.velnoza.enhancefox.server.request;

import com.fasterxml.jackson.annotation.JsonInclude;

public class CommitColorizeTaskRequest {
    public String img;

    public int type;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String ftk;

    public String locale;
    public int pf;
}
