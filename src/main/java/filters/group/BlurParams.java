package filters.group;

/**
 * Sampling of one blur pass: how many texels each side of the centre, and the step between them
 * in texture coordinates.
 */
public class BlurParams {
    public int sampleCount;
    public float texelOffset;

    public BlurParams(int sampleCount, float texelOffset) {
        this.sampleCount = sampleCount;
        this.texelOffset = texelOffset;
    }
}
