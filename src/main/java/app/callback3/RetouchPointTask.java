/*
 * Moves the retouch cleanser to a new point and redraws, using the activity reached through a
 * RetouchEditTouchListener; every action code runs the same steps.
 */
package app.callback3;

import android.graphics.PointF;

public final class RetouchPointTask implements Runnable {
    public final int action;
    public final RetouchEditTouchListener host;
    public final PointF point;

    public RetouchPointTask(RetouchEditTouchListener retouchHost, PointF pointF, int n) {
        this.action = n;
        this.host = retouchHost;
        this.point = pointF;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                // isRenderDone is cleared while setCurrPoint and updateTexture run and set again
                // afterwards, so code reading it can tell a redraw is under way.
                this.host.activity.isRenderDone = false;
                this.host.activity.cleanserProgram.setCurrPoint(this.point);
                this.host.activity.surfaceView.updateTexture(this.host.activity.surfaceTexture);
                this.host.activity.isRenderDone = true;
                return;
            }
            case 0: 
        }
        this.host.activity.isRenderDone = false;
        this.host.activity.cleanserProgram.setCurrPoint(this.point);
        this.host.activity.surfaceView.updateTexture(this.host.activity.surfaceTexture);
        this.host.activity.isRenderDone = true;
    }
}
