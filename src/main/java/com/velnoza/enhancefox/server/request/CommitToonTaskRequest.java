/*
 * Plain public field holder for a toon task commit, with no behaviour.
 */
package com.velnoza.enhancefox.server.request;

public class CommitToonTaskRequest {

    public int tt;
    public int fr;
    public String locale;
    public String img;
    public int pf;
}
