package com.velnoza.enhancefox.server.request;

import json.IncludeRule;

public class CommitColorizeTaskRequest {
    public String img;

    public int type;
    /**
     * Only ftk is marked NON_EMPTY; img and locale have no rule.
     */
    @IncludeRule(IncludeRule.Mode.NON_EMPTY)
    public String ftk;

    public String locale;
    public int pf;
}
