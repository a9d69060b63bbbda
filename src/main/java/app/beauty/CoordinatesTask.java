/*
 * A Runnable that carries a coordinate array to a viewport stage so that setCoordinates runs on
 * the thread that executes it. ViewportStage.scheduleCoordinates posts it through the renderer's
 * postEncode queue.
 */
package app.beauty;

public final class CoordinatesTask implements Runnable {

    public final float[] newCoordinates;
    public final ViewportStage compositor;
    public final int sortMode;

    public CoordinatesTask(ViewportStage compositor, float[] newCoordinates, int sortMode) {
        this.sortMode = sortMode;
        this.compositor = compositor;
        this.newCoordinates = newCoordinates;
    }

    @Override
    public final void run() {
        // Every sortMode value, including the 0 used by scheduleCoordinates, ends in the same
        // setCoordinates call.
        switch(this.sortMode) {
            case 0:
                ViewportStage stage = this.compositor;
                float[] coordinates = this.newCoordinates;
                stage.setCoordinates(coordinates);
                return;
            default:
                ViewportStage otherStage = this.compositor;
                float[] otherCoordinates = this.newCoordinates;
                otherStage.setCoordinates(otherCoordinates);
                return;
        }
    }
}
