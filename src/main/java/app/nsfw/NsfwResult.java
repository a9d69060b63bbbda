package app.nsfw;

/**
 * One photo's NSFW score from NsfwDetector: 0 to 1, where 0.7 and above counts as unsafe.
 */
public class NsfwResult {
    public float score;

    public NsfwResult(float score) {
        this.score = score;
    }
}
