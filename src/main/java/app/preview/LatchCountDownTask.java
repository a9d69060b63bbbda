package app.preview;

import java.util.concurrent.CountDownLatch;

/**
 * Posted to a thread to learn that it runs: counts the latch down count times when it is run.
 */
public class LatchCountDownTask implements Runnable {

    public final CountDownLatch latch;
    public final int count;

    public LatchCountDownTask(CountDownLatch latch, int count) {
        this.latch = latch;
        this.count = count;
    }

    @Override
    public void run() {
        for (int i = 0; i < count; i++) {
            latch.countDown();
        }
    }
}
