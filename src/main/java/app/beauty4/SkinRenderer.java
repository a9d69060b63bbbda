/*
 * Applies a skin-tone effect to a frame through a chain of GPU passes chosen by skinRenderMode and
 * processingMode. configure stores both modes and lazily creates the filters each mode needs, plus
 * the shared mask blend, skin blend and glow pipeline, and loads two LUT textures. render then
 * draws each pass into a frame from frameCache and releases each intermediate as soon as the next
 * pass has read it. frameCache must be assigned and configure called before render. release frees
 * every filter and both LUTs, so a later configure rebuilds them.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.asset.AssetLoader;
import app.beauty.filter.ModeShaderFilter;
import app.beauty.filter.GlFilter;
import app.blur.BlurFilter;
import app.blur.EvenBlendFilter;
import app.filter.shader.ColorMaskFilter;
import app.gl.GlUtil;
import gpu.blur.SkinBlurFilter;
import gpu.blur.SkinMaskColorFilter;
import gpu.blur.SkinMaskFilter;
import gl.Frame;
import gl.TexturePool;

public class SkinRenderer {
    public SkinMaskFilter colorFilter;
    /**
     * Index 0 sets the hue for the short mode-3 path, and the whole array goes to the tone curve
     * filter on the full mode-3 path.
     */
    public float[] toneValues = new float[3];
    public int skinRenderMode;
    public ColorMaskFilter skinFilter;
    public float strength;
    public SkinMaskColorFilter toneCurveFilter;
    public MaskBlendFilter maskBlendFilter;
    public SkinBlurFilter blendFilter;
    public BlurFilter firstPassFilter;
    public EvenBlendFilter lowContrastFilter;
    public ModeShaderFilter finalFilter;
    public TexturePool frameCache;
    /**
     * Slot 0 holds the cold_white LUT and slot 1 the black_golden LUT; -1 marks a slot that is not
     * yet loaded.
     */
    public int[] lutTextures = {-1, -1};
    public int processingMode;
    public GlowPipeline bilateralFilter;

    /**
     * Each field is null-checked and then cleared, so a second call, or a call before configure,
     * skips filters that are already gone.
     */
    public void release() {
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
        if (skinFilter != null) {
            skinFilter.release();
            skinFilter = null;
        }
        if (toneCurveFilter != null) {
            toneCurveFilter.release();
            toneCurveFilter = null;
        }
        if (maskBlendFilter != null) {
            maskBlendFilter.release();
            maskBlendFilter = null;
        }
        GlowPipeline pipeline = bilateralFilter;
        if (pipeline != null) {
            if (pipeline.shaderProgram != null) {
                pipeline.shaderProgram.release();
                pipeline.shaderProgram = null;
            }
            if (pipeline.horizontalBlur != null) {
                pipeline.horizontalBlur.release();
                pipeline.horizontalBlur = null;
            }
            if (pipeline.verticalBlur != null) {
                pipeline.verticalBlur.release();
                pipeline.verticalBlur = null;
            }
            bilateralFilter = null;
        }
        if (colorFilter != null) {
            colorFilter.release();
            colorFilter = null;
        }
        if (firstPassFilter != null) {
            firstPassFilter.release();
            firstPassFilter = null;
        }
        if (lowContrastFilter != null) {
            lowContrastFilter.release();
            lowContrastFilter = null;
        }
        if (finalFilter != null) {
            finalFilter.release();
            finalFilter = null;
        }
        // Both LUT slots are deleted and reset to -1 so that configure loads them again.
        GLES20.glDeleteTextures(2, this.lutTextures, 0);
        lutTextures[0] = -1;
        lutTextures[1] = -1;
    }

    public Frame render(Frame frame, int width, int height) {
        // Modes 1 to 3 each end with frame.release() to match this lock. Any other mode returns
        // the input frame itself.
        frame.lock();
        Frame output;
        switch (this.skinRenderMode) {
            case 1:
            case 2: {
                Frame blurred = frameCache.obtain(width, height);
                frameCache.bind(blurred);
                // Strength above 0.5 uses the BlurFilter pass and otherwise the EvenBlendFilter
                // pass; exactly 0.5 takes the second.
                if (this.strength > 0.5) {
                    firstPassFilter.drawTexture(frame.textureId);
                } else {
                    GlFilter lowContrast = lowContrastFilter;
                    GLES20.glUseProgram(lowContrast.programId);
                    lowContrast.bindTexture("inputImageTexture", frame.textureId, 0);
                    lowContrast.draw();
                }
                frameCache.unbind();

                if (this.skinRenderMode == 2) {
                    Frame masked = frameCache.obtain(width, height);
                    frameCache.bind(masked);
                    // MaskBlendFilter in mode 1 binds sizeLocation as its first texture and
                    // intensityLocation as its second, so this passes the blurred frame and
                    // texture id 0.
                    maskBlendFilter.sizeLocation = blurred.textureId;
                    maskBlendFilter.intensityLocation = 0;
                    maskBlendFilter.draw();
                    frameCache.unbind();
                    blurred.release();
                    blurred = masked;
                }

                // With processingMode 1, the glow pipeline renders into frameCache, and the
                // pre-glow frame is released once its blurred copy exists.
                if (this.processingMode == 1) {
                    bilateralFilter.renderTarget = frameCache;
                    Frame glowing = bilateralFilter.blurTexture(blurred, width, height);
                    blurred.release();
                    blurred = glowing;
                }

                output = frameCache.obtain(width, height);
                frameCache.bind(output);
                float value = this.strength;
                // The LUT follows the same split as the first pass: strength above 0.5 picks
                // cold_white, otherwise black_golden.
                int finalTextureIndex = value > 0.5 ? 0 : 1;
                int lutTexture = this.lutTextures[finalTextureIndex];
                GlFilter finalPass = finalFilter;
                // The strength uniform is the distance from 0.5 scaled by 4: 0.5 gives 0, 0.25 and
                // 0.75 give 1, and 0 and 1 give 2.
                float abs = Math.abs(value * 4.0F - 2.0F);
                GLES20.glUseProgram(finalPass.programId);
                // Units 0 to 2 receive the original frame, the selected LUT and the processed
                // frame.
                finalPass.bindTexture("inputImageTexture", frame.textureId, 0);
                finalPass.bindTexture("inputImageTexture2", lutTexture, 1);
                finalPass.bindTexture("inputImageTexture3", blurred.textureId, 2);
                finalPass.setUniform("strength", "1f", abs);
                finalPass.draw();
                frameCache.unbind();
                blurred.release();
                frame.release();
                break;
            }

            case 3: {
                // processingMode 0 takes a short path: one tint pass with hue from toneValues[0]
                // and luminance 0, then a blend with the original weighted by strength.
                if (this.processingMode == 0) {
                    Frame toned = frameCache.obtain(width, height);
                    frameCache.bind(toned);
                    colorFilter.skinHue = this.toneValues[0];
                    colorFilter.lum = 0.0F;
                    colorFilter.baseTexture = frame.textureId;
                    colorFilter.maskTexture = 0;
                    colorFilter.draw();
                    frameCache.unbind();

                    output = frameCache.obtain(width, height);
                    frameCache.bind(output);
                    blendFilter.stride = this.strength;
                    // Here SkinBlurFilter's width and height fields carry the original and toned
                    // texture ids, and stride carries the blend strength.
                    blendFilter.width = frame.textureId;
                    blendFilter.height = toned.textureId;
                    blendFilter.draw();
                    frameCache.unbind();
                    toned.release();
                    frame.release();
                    break;
                }

                // The full path runs a color mask pass, a mask blend, the glow blur, a tone curve,
                // and finally the same strength-weighted blend as the short path.
                Frame skin = frameCache.obtain(width, height);
                frameCache.bind(skin);
                skinFilter.texelStepLocation = frame.textureId;
                skinFilter.draw();
                frameCache.unbind();

                Frame masked = frameCache.obtain(width, height);
                frameCache.bind(masked);
                maskBlendFilter.sizeLocation = skin.textureId;
                maskBlendFilter.intensityLocation = 0;
                maskBlendFilter.draw();
                frameCache.unbind();
                skin.release();

                bilateralFilter.renderTarget = frameCache;
                Frame glowing = bilateralFilter.blurTexture(masked, width, height);
                masked.release();

                Frame toned = frameCache.obtain(width, height);
                frameCache.bind(toned);
                // The array is assigned by reference, so later writes to toneValues reach the
                // filter without another assignment.
                toneCurveFilter.hslAdjust = this.toneValues;
                toneCurveFilter.baseTexture = frame.textureId;
                // The glow output is bound as the mask texture and released right after this pass.
                toneCurveFilter.maskTexture = glowing.textureId;
                toneCurveFilter.draw();
                frameCache.unbind();
                glowing.release();

                output = frameCache.obtain(width, height);
                frameCache.bind(output);
                blendFilter.stride = this.strength;
                blendFilter.width = frame.textureId;
                blendFilter.height = toned.textureId;
                blendFilter.draw();
                frameCache.unbind();
                toned.release();
                frame.release();
                break;
            }
            default:
                return frame;
        }

        return output;
    }

    /**
     * Filters are created only when their field is null, so repeated calls keep the existing
     * instances. Switching modes leaves the earlier mode's filters in place until release.
     */
    public void configure(int skinRenderMode, int processingMode) {
        this.skinRenderMode = skinRenderMode;
        this.processingMode = processingMode;
        switch (skinRenderMode) {
            case 1:
            case 2: {
                if (this.firstPassFilter == null) {
                    firstPassFilter = new BlurFilter(4);
                }

                if (this.lowContrastFilter == null) {
                    lowContrastFilter = new EvenBlendFilter(3);
                }

                if (this.finalFilter == null) {
                    finalFilter = new ModeShaderFilter(4);
                }
                break;
            }
            case 3: {
                if (this.skinFilter == null) {
                    skinFilter = new ColorMaskFilter(1);
                }

                if (this.toneCurveFilter == null) {
                    toneCurveFilter = new SkinMaskColorFilter();
                }

                if (this.colorFilter == null) {
                    colorFilter = new SkinMaskFilter();
                }
                break;
            }
            default:
                break;
        }

        // These three are shared by modes 1 to 3 and are created for any mode, including modes
        // that render ignores.
        if (this.maskBlendFilter == null) {
            maskBlendFilter = new MaskBlendFilter(1);
        }

        if (this.blendFilter == null) {
            blendFilter = new SkinBlurFilter(2);
        }

        if (this.bilateralFilter == null) {
            GlowPipeline pipeline = new GlowPipeline();
            bilateralFilter = pipeline;
            // The glow scale evaluates to 8. Both sub-blurs, when present, get that same value as
            // stride whatever their mode.
            float max = Math.max(8.0F, 1.0F);
            pipeline.scale = max;
            SkinBlurFilter horizontal = pipeline.horizontalBlur;
            if (horizontal != null) {
                switch (horizontal.mode) {
                    case 0:
                        horizontal.stride = max;
                        break;
                    default:
                        horizontal.stride = max;
                        break;
                }
            }
            SkinBlurFilter vertical = pipeline.verticalBlur;
            if (vertical != null) {
                switch (vertical.mode) {
                    case 0:
                        vertical.stride = max;
                        break;
                    default:
                        vertical.stride = max;
                        break;
                }
            }
        }

        // A LUT is loaded only while its slot is -1. If the bitmap cannot be loaded, the slot
        // stays -1 and the next configure tries again.
        if (this.lutTextures[0] == -1) {
            Bitmap coldWhite = AssetLoader.INSTANCE.loadBitmap("shader/texture/cold_white.jpg");
            if (coldWhite != null) {
                this.lutTextures[0] = GlUtil.loadTexture(coldWhite);
                coldWhite.recycle();
            }
        }

        if (this.lutTextures[1] == -1) {
            Bitmap blackGolden = AssetLoader.INSTANCE.loadBitmap("shader/texture/black_golden.jpg");
            if (blackGolden != null) {
                this.lutTextures[1] = GlUtil.loadTexture(blackGolden);
                blackGolden.recycle();
            }
        }

    }

}
