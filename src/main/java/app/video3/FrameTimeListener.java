/*
 * Frame-time callback bound to a GlFrameRenderer; onTime only logs the received time under the
 * owner's name, while type is read elsewhere.
 */
package app.video3;

import android.util.Log;

import timing.FrameTimeCallback;

public final class FrameTimeListener implements FrameTimeCallback {

    public final int type;
    public final GlFrameRenderer owner;

    public FrameTimeListener(GlFrameRenderer owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onTime(long timeNs) {
        Log.e(this.owner.name, "doInit: " + timeNs);
    }
}
