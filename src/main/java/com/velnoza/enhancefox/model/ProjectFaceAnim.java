package com.velnoza.enhancefox.model;

/**
 * The face animation tool's state: the made video.
 */
public class ProjectFaceAnim {
    public String resultPath;
}
