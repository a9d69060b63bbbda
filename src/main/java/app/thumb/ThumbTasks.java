package app.thumb;

import android.util.Log;

/**
 * Jobs a ThumbClient runs on its manager's executor.
 */
public final class ThumbTasks {

    private ThumbTasks() {
    }

    /**
     * Moves the client's slot grid to start..end and fills it: gap is the requested spacing
     * (randGapOfRange) and the spacing the grid is aligned to (leftOrAligned). A cancel ends the
     * run quietly.
     */
    public static final class ExtractTask implements Runnable {
        public final ThumbClient client;
        public final long start;
        public final long end;
        public final long randGapOfRange;
        public final long leftOrAligned;
        public final int kind;

        public ExtractTask(ThumbClient client, long start, long end, long randGapOfRange, long leftOrAligned, int kind) {
            this.client = client;
            this.start = start;
            this.end = end;
            this.randGapOfRange = randGapOfRange;
            this.leftOrAligned = leftOrAligned;
            this.kind = kind;
        }

        @Override
        public void run() {
            try {
                client.alignRange.align(start, end, randGapOfRange, leftOrAligned);
            } catch (ThumbClient.ThumbAbortException e) {
                Log.d(client.tag, "extract cancelled: " + e.getMessage());
            }
        }
    }
}
