/*
 * Supplies named threads for the player's pools, choosing the name and the uncaught-exception
 * handler from the mode given at construction; the four shared instances cover modes 0 to 3.
 */
package app.video;

import app.export2.KeyFrameExceptionHandler;
import app.worker.FetchWorker;

import java.util.concurrent.ThreadFactory;

/**
 * 播放音频、关键帧时间管理、导出音频编码、MmdManager 线程的命名工厂
 */
public final class NamedThreadFactory implements ThreadFactory {
    public static final NamedThreadFactory playbackThreadFactory = new NamedThreadFactory(0);
    public static final NamedThreadFactory keyFrameThreadFactory = new NamedThreadFactory(1);
    public static final NamedThreadFactory encodeThreadFactory = new NamedThreadFactory(2);
    public static final NamedThreadFactory mmdThreadFactory = new NamedThreadFactory(3);
    public final int mode;

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread;
        // Any mode above 2 takes the default branch and is named MmdManager.
        switch (mode) {
            case 0:
                thread = new Thread(runnable);
                thread.setName("VP: 播放音频线程");
                // The silent handler drops exceptions on the audio thread, so a failed audio run
                // does not end the process.
                thread.setUncaughtExceptionHandler(PlaybackExceptionHandler.silent);
                return thread;
            case 1:
                FetchWorker manager = FetchWorker.instance;
                thread = new Thread(runnable);
                thread.setName("VideoKeyFrameTimesManag");
                thread.setUncaughtExceptionHandler(KeyFrameExceptionHandler.INSTANCE);
                return thread;
            case 2:
                thread = new Thread(runnable);
                // Mode 2 and the default branch set no handler, so those threads fall back to the
                // default handler.
                thread.setName("Export AEnc");
                return thread;
            default:
                thread = new Thread(runnable);
                thread.setName("MmdManager");
                return thread;
        }
    }


    public NamedThreadFactory(int mode) {
        this.mode = mode;
    }
}
