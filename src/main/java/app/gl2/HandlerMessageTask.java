/*
 * Runnable that forwards a request to the owning view's handler: with what equal to 0 it sends
 * message 0, which that handler processes on its own thread.
 */
package app.gl2;

import android.os.Handler;

public final class HandlerMessageTask implements Runnable {
    public final int what;
    public final LooperVideoTextureView owner;

    public HandlerMessageTask(LooperVideoTextureView owner, int what) {
        this.what = what;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.what) {
            case 0:
                Handler handler = this.owner.handler;
                handler.sendMessage(handler.obtainMessage(0));
                break;
            default:
                this.owner.handler.obtainMessage(3);
        }
    }
}
