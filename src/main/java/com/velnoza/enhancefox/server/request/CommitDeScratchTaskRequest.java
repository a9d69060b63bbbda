package com.velnoza.enhancefox.server.request;

import json.IncludeRule;

public class CommitDeScratchTaskRequest {
    public String url;
    public int type;
    /**
     * Unlike the other commit requests, ftk here has no NON_EMPTY rule.
     */
    public String ftk;

    public String locale;

    @IncludeRule(IncludeRule.Mode.NON_EMPTY)
    public int pf;
}
