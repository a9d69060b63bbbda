/*
 * Exposes the texture filter base to face effects and passes its int argument straight through.
 */
package app.face;

import render.filter.TextureFilter;

public class FaceEffectBase extends TextureFilter {
    public FaceEffectBase(int i) {
        super(i);
    }
}
