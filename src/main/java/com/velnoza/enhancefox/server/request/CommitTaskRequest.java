package com.velnoza.enhancefox.server.request;

import java.util.List;

import json.FieldKey;
import json.IncludeRule;

public class CommitTaskRequest {
    /**
     * Keyed as "try", a Java reserved word that cannot name a field.
     */
    @FieldKey("try")
    public int trial;
    public int v;
    public String format;
    public int dsct;
    public int mo;
    public String region;

    public List<GPPurchaseFrontendInfo> gpd;
    public int srt;
    public String srcImg;
    public int pf;
    @IncludeRule(IncludeRule.Mode.NON_EMPTY)
    public String ftk;
    public String locale;

}
