// Stand-in for the body slimming renderer (its shader can't be had): draws the frame unchanged.
package bodyfilter;

/**
 * Holds the slim settings per body (four floats each; slot 2 is the intensity) and the taller
 * scale; draw copies the input like BodyWarpFilter.
 */
public class SlimFilter extends BodyWarpFilter {
    public int slimMode;
    public final float[] slimParams;
    public float tallerScale = 1.0f;
    /** The body of the frame that the head-size stage matched, for the taller pass. */
    public int matchedIndex;

    public SlimFilter(int maxBodies) {
        super(maxBodies);
        slimParams = new float[maxBodies * 4];
    }

    public void setFaceData(float[] faceData, int index, int matchedIndex) {
        setFaceData(faceData, index);
        this.matchedIndex = matchedIndex;
    }
}
