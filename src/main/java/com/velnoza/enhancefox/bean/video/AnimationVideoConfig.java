package com.velnoza.enhancefox.bean.video;

/**
 * A mask video of a template: the file under video/mask_video/, the second it starts at, and the
 * shader and texture slot it plays into. videoTextureId is the OES texture it is decoded to, -1
 * when none.
 */
public class AnimationVideoConfig {
    public String video;
    public float start;
    public int shader;
    public int videoTexIndex;
    public int videoTextureId = -1;
}
