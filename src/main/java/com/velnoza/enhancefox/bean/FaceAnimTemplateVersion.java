package com.velnoza.enhancefox.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The face animation templates' version from the app config (faceAnimTemplateVersion, a JSON text
 * of its own); VersionCnZh is the version for the Chinese build.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceAnimTemplateVersion {
    public int VersionCnZh;
}
