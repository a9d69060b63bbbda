/*
 * Deferred call that applies a stored rectangle to a FaceBoundsFilter when the renderer runs it.
 * Both switch branches call setDisplayRect, so kind does not change the outcome.
 */
package app.beauty2;

public final class PointsUpdateTask implements Runnable {

    public final int kind;
    public final FaceBoundsFilter owner;
    public final float[] points;

    public PointsUpdateTask(FaceBoundsFilter owner, float[] points, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.points = points;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.owner.setDisplayRect(this.points);
                break;
            default:
                this.owner.setDisplayRect(this.points);
                break;
        }
    }
}
