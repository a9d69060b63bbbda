package com.velnoza.enhancefox.bean.share;

/**
 * The server's answer to a cloud share upload: the share code it issued and when (epoch ms).
 */
public class ResultUpload {
    public String shareCode;
    public long createTime;
}
