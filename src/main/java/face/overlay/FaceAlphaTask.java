/*
 * A Runnable posted on a FaceLandmarkView that acts by its code: 0 hides the view through alpha, 1
 * shows it, and any other value hides it and calls finishAnimation. FaceAnimatorListener posts
 * three of these in a row to blink the wireframe.
 */
package face.overlay;

public final class FaceAlphaTask implements Runnable {
    public final FaceLandmarkView target;

    public FaceAlphaTask(FaceLandmarkView target, int action) {
        this.action = action;
        switch (action) {
            case 1:
                this.target = target;
                return;
            default:
                this.target = target;
        }
    }

    public final int action;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                target.setAlpha(0.f);
                break;
            case 1:
                target.setAlpha(1.f);
                break;
            default:
                target.setAlpha(0.f);
                target.finishAnimation();
        }
    }
}
