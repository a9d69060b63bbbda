/*
 * Public field holder for a de-scratch task commit; only pf carries a Jackson inclusion rule.
 */
package com.velnoza.enhancefox.server.request;

import com.fasterxml.jackson.annotation.JsonInclude;

public class CommitDeScratchTaskRequest {
    public String url;
    public int type;
    public String ftk;

    public String locale;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public int pf;
}
