/*
 * Runs an Android Looper on its own background thread and exposes its Handler. The constructor
 * returns only once handler exists. A message with what 2 quits the loop, after which handler is
 * reset to null.
 */
package app.looper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

public class LooperThread  implements Runnable {
    public volatile MessageHandler handler;
    private final CountDownLatch ready = new CountDownLatch(1);

    public LooperThread() {
        Thread thread = new Thread(this);
        thread.start();
        boolean interrupted = false;
        // The wait is retried after each interruption so that the latch is always reached, and the
        // interrupt flag is restored afterwards.
        while (true) {
            try {
                ready.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new MessageHandler();
        ready.countDown();
        Looper.loop();
        handler = null;
    }

    public static class MessageHandler extends Handler {
        private MessageHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:  //quit the handle thread loop
                    Looper.myLooper().quit();
                    break;
                default:
                    break;
            }
        }
    }
}
