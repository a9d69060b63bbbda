package com.velnoza.enhancefox.bean.video;

import java.util.List;

/**
 * A video template as read from its json: the shader passes drawn over each frame and the mask
 * videos played into their texture slots.
 */
public class VideoTemplate {
    public String templateId;
    public int shaderMode;
    public boolean isEnhance;
    public boolean isFaceRotate;
    public List<Shader> shaders;
    public List<AnimationVideoConfig> videos;
    /** Length of the exported video, in seconds. */
    public float duration;
}
