package com.velnoza.enhancefox.bean.share;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of app/album/shared/invalid: the share codes the user makes invalid.
 */
public class RequestInvalidCodes {
    public String userId;
    public List<String> codes = new ArrayList<>();
}
