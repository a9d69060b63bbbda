/*
 * Runs the output side of one MediaCodec encoder on a background thread and feeds its encoded
 * samples to a MuxerWrapper listener. The constructor starts drainRunnable and waits briefly for
 * it to report running. The thread then sleeps until requestDrain, drains output each time
 * signalInput wakes it, and after requestStop sends end-of-stream, drains the rest and calls
 * onEncoderFinished. Callers share state with the thread through the volatile flags and two locks:
 * startLock guards the draining/stop handshake and inputLock the per-input wake-ups. The static
 * drainOutput casts the listener to MuxerWrapper to add the track, start the muxer and write
 * samples.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

import util.thread.ThreadUtil;

/**
 * 编码器管理类
 */
public class EncoderWorker {

    /**
     * Marker type with no methods; drainOutput and drainRunnable cast a non-null listener to
     * MuxerWrapper, so in practice the listener has to be one.
     */
    public interface Listener {

    }


    /**
     * Monitor for the constructor's startup handshake and for the drain thread's wait on draining
     * or stopRequested; requestDrain and requestStop notify it.
     */
    public final Object startLock = new Object();
    /**
     * requestStop also notifies this lock, so a drain thread blocked here wakes when a stop is
     * requested.
     */
    public final Object inputLock = new Object();    //用于唤醒后台drain线程有新数据可被drain
    public volatile boolean stopRequested;   //用于停止编码线程
    /**
     * Set by the drain thread when it starts and cleared before release; drainOutput stops looping
     * once it is false.
     */
    public volatile boolean running;  //编码器运行状态
    /**
     * Set by requestDrain and cleared by the drain thread after each finished pass; drainOutput
     * loops only while this and running are both true.
     */
    public volatile boolean draining;  //编码数据接收状态

    public EncoderWorker.Listener listener;

    // - - MediaCodec相关
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;

    /**
     * requestStop sets this together with stopRequested, so the inner drain loop ends when a stop
     * is requested.
     */
    public volatile boolean inputFinished;  //标记数据接收结束
    public int trackType;   //轨道类型，1为视频
    /**
     * Stays -1 until INFO_OUTPUT_FORMAT_CHANGED adds the track, and remains -1 if the muxer was
     * stopped or null at that moment.
     */
    public int trackIndex = -1;     //对于混合器MediaMuxer， 存储EncoderWorker返回的Output中的通道trackIndex

    //最近一次输出数据的呈现时间
    public long lastPresentationTimeUs = -1;
    //错误计数器
    public int errorCount = 0;


    public EncoderWorker(EncoderWorker.Listener listener, int trackType) {
        this.listener = listener;
        this.trackType = trackType;
        bufferInfo = new MediaCodec.BufferInfo();

        stopRequested = false;
        inputFinished = false;
        // drainRunnable is an instance field initializer, so it is already assigned here even
        // though it is declared below the constructor.
        ThreadUtil.scheduler.execute(drainRunnable);
        // The wait returns as soon as the thread sets running and notifies, or after 100 ms if the
        // scheduler has not run it yet, so running may still be false when the constructor
        // returns.
        synchronized (startLock) {
            try {
                startLock.wait(100L);   //  最大阻塞100ms
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 编码主逻辑
     */
    public Runnable drainRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void run() {

            //通知线程已启动
            synchronized (startLock) {
                // running is set inside startLock before notifyAll, so the constructor's timed
                // wait returns as soon as the thread is live.
                running = true;
                startLock.notifyAll();
            }

            while (true) {
                //**********************************等待数据输入信号*******************************
                if (stopRequested) break;
                // Sleeps until requestDrain or requestStop has been called, even before this wait.
                synchronized (startLock) {  //等待切换状态draining信号
                    // Both flags are re-checked under startLock, so a requestDrain or requestStop
                    // issued before this point is still seen and is never waited through.
                    try {
                        while (!draining && !stopRequested) startLock.wait();
                    } catch (InterruptedException e) {
                        break;  //线程被中断
                    }
                }
                // A stop that arrives during this wait exits without draining or sending
                // end-of-stream, and the codec is released straight away.
                if (stopRequested) break;

                //编码数据集合
                try {
                    while (!inputFinished) {
                        //等待输入信号后drain数据
                        synchronized (inputLock) {
                            try {
                                // inputFinished is checked under inputLock, so a requestStop that
                                // already set it does not leave the thread waiting. A signalInput
                                // sent while the thread is draining rather than waiting wakes
                                // nobody.
                                if (!inputFinished) inputLock.wait();  //等待手动信号送入数据后可drain数据
                            } catch (InterruptedException e) {
                                break;  //线程被中断
                            }
                        }
                        // 10000 µs is a 10 ms timeout per dequeue. drainOutput returns on the
                        // first INFO_TRY_AGAIN_LATER, so each wake-up empties only what the codec
                        // already has ready.
                        drainOutput(EncoderWorker.this, 10000);
                    }

                    //发送结束信号
                    drainOutput(EncoderWorker.this, 10000);
                    // Video takes its input from a Surface, so end-of-stream goes through
                    // signalEndOfInputStream. Audio needs an empty input buffer flagged
                    // END_OF_STREAM instead.
                    if (trackType == TYPE_VIDEO) {
                        codec.signalEndOfInputStream();
                    } else {
                        // audio
                        int inputBufferIndex = codec.dequeueInputBuffer(10000);
                        // While no input buffer is free, draining output lets the codec make
                        // progress. The EOS buffer is stamped 1000 µs after the last output, e.g.
                        // 5,000,000 becomes 5,001,000.
                        while (inputBufferIndex < 0) {
                            drainOutput(EncoderWorker.this, 10000);
                            inputBufferIndex = codec.dequeueInputBuffer(10000);
                        }
                        codec.queueInputBuffer(inputBufferIndex, 0, 0, lastPresentationTimeUs + 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                    // The last drain uses a 100 ms timeout to give the end-of-stream buffer time
                    // to come out; drainOutput returns when it sees BUFFER_FLAG_END_OF_STREAM.
                    drainOutput(EncoderWorker.this, 100000);

                } catch (IllegalStateException e) {
                    // Codec or muxer state errors, including "muxer already started" from
                    // drainOutput, end this pass and are only counted.
                    errorCount++;
                }
                // Cleared before the listener is notified; drainOutput no longer loops once this
                // is false.
                draining = false;

                //===============处理结束!!!
                if (listener != null) {
                    ((MuxerWrapper) listener).onEncoderFinished(EncoderWorker.this);
                }
            }

            // running is cleared before release(), so drainOutput's loop condition fails for a
            // codec that is being released.
            running = false;
            release();   //MediaCodec 收尾工作
        }
    };

    /**
     * Values for trackType. drainRunnable compares against them to pick the end-of-stream path,
     * and startMuxerIfReady to pick which started flag to set.
     */
    static final int TYPE_VIDEO = 1;
    static final int TYPE_AUDIO = 2;

    //drain编码输出数据
    public static void drainOutput(EncoderWorker encoderWrapper, int timeOutUs) throws IllegalStateException {

        // Dequeues encoded output until the codec has none ready, end of stream is seen, or
        // running or draining drops. With no listener there is nowhere to write, so nothing is
        // dequeued.
        if (encoderWrapper.listener == null) return;
        // The array has to be refetched on INFO_OUTPUT_BUFFERS_CHANGED, which the loop below does.
        ByteBuffer[] encoderOutPutBuffers = encoderWrapper.codec.getOutputBuffers();

        //运行中且允许drain时循环
        while (encoderWrapper.running & encoderWrapper.draining) {
            //取出编码输出buffer
            int encoderOutputBufferIndex = encoderWrapper.codec.dequeueOutputBuffer(encoderWrapper.bufferInfo, timeOutUs);

            if (encoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                //暂无输出
                break;
            } else if (encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // 更换存储buffer
                encoderOutPutBuffers = encoderWrapper.codec.getOutputBuffers();
            } else if (encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                // addTrack needs the format the encoder actually produces, which is only known at
                // this point.
                MediaFormat mediaFormat = encoderWrapper.codec.getOutputFormat();   //生成encoder出来的MediaFormat
                int trackIndex = -1;
                MuxerWrapper muxerWrapper = (MuxerWrapper) encoderWrapper.listener;

                // Holds the same monitor used by onEncoderFinished and by startMuxerIfReady's
                // notifyAll. wait(100) releases it so the other encoder's thread can add its track
                // and start the muxer.
                synchronized (muxerWrapper) {
                    // A format change after the muxer is running cannot add a track; the exception
                    // propagates to drainRunnable, which counts it.
                    if (muxerWrapper.isStarted())
                        throw new IllegalStateException("muxer already started");

                    if (!muxerWrapper.stopped && muxerWrapper.muxer != null) {   //混合器未停止且已初始化
                        trackIndex = muxerWrapper.muxer.addTrack(mediaFormat);

                        muxerWrapper.startMuxerIfReady(encoderWrapper.trackType);  //通知混合器开始混合录制
                        // Polls every 100 ms as well as on notifyAll. For example, with audio
                        // present the video thread stays here until the audio thread's
                        // startMuxerIfReady sets audioStarted and starts the muxer.
                        while (true) {
                            if (muxerWrapper.isStarted() || muxerWrapper.stopped) {
                                break;   //混合器开始录制或者停止进入下一步工作
                            } else {    //未开始混合录制等待混合器准备就绪，每次最多等待100ms
                                try {
                                    muxerWrapper.wait(100L);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    }

                }

                //混合器通道index缓存，用于接受编码过的数据
                encoderWrapper.trackIndex = trackIndex;

            } else if (encoderOutputBufferIndex < 0) {
                // Any other negative index is ignored and the dequeue is retried.
                continue;
            } else {
                ByteBuffer encoderOutputBuffer = encoderOutPutBuffers[encoderOutputBufferIndex];
                if (encoderOutputBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderOutputBufferIndex + " was null");
                } else {
                    if ((encoderWrapper.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) //编码器配置数据不写入混合器
                        encoderWrapper.bufferInfo.size = 0;

                    if (encoderWrapper.bufferInfo.size != 0) {   //进行混合录制处理

                        // Negative timestamps are clamped to 0 before they are recorded and
                        // written.
                        if (encoderWrapper.bufferInfo.presentationTimeUs < 0)
                            encoderWrapper.bufferInfo.presentationTimeUs = 0;

                        encoderWrapper.lastPresentationTimeUs = encoderWrapper.bufferInfo.presentationTimeUs;

                        //处理完毕进行mixer操作
                        MuxerWrapper muxerWrapper = (MuxerWrapper) encoderWrapper.listener;
                        synchronized (muxerWrapper) {
                            // Samples are written only after the video track has started and while
                            // the muxer is live. Otherwise the sample is dropped, but the buffer
                            // is still released below.
                            if (muxerWrapper.videoStarted && !muxerWrapper.stopped &&
                                    muxerWrapper.muxer != null) {
                                muxerWrapper.muxer.writeSampleData(encoderWrapper.trackIndex, encoderOutputBuffer
                                        , encoderWrapper.bufferInfo);
                                // firstVideoTimeUs keeps the timestamp of the first video sample
                                // actually written.
                                if (encoderWrapper == muxerWrapper.videoEncoder) {  //是视频编码器
                                    if (muxerWrapper.firstVideoTimeUs == -1)
                                        muxerWrapper.firstVideoTimeUs = encoderWrapper.bufferInfo.presentationTimeUs;
                                }
                            }
                        }
                    }

                    // The buffer goes back to the codec whether or not it was written, so a
                    // dropped sample does not keep a codec buffer.
                    encoderWrapper.codec.releaseOutputBuffer(encoderOutputBufferIndex, false);   //归还输出buffer
                    // End of stream ends drainOutput even while draining is still true.
                    if ((encoderWrapper.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                        return;   //本轮编码结束
                }
            }
        }
    }

    //请求停止当前编码线程
    public void requestStop() {
        // Takes startLock, then inputLock. Setting both flags and notifying both monitors wakes
        // the drain thread whichever wait it is in.
        synchronized (startLock) {
            stopRequested = true;
            synchronized (inputLock) {
                inputFinished = true;
                inputLock.notifyAll();
            }
            startLock.notifyAll();
        }
    }

    /**
     * Wakes the drain thread only if it is blocked on inputLock at this moment; it then drains
     * whatever output is ready.
     */
    public void signalInput() {
        synchronized (inputLock) {
            inputLock.notifyAll();
        }
    }

    /**
     * If codec.release throws, the exception is swallowed and codec stays non-null. bufferInfo is
     * nulled either way, so drainOutput must not run afterwards.
     */
    public void release() {
        if (codec != null) {
            try {
                codec.release();
                codec = null;
            } catch (Exception e) {
            }
        }
        bufferInfo = null;
    }

    /**
     * draining is set under startLock, so the drain thread's guarded wait sees it even if it
     * arrives before the thread starts waiting.
     */
    public void requestDrain() {
        synchronized (startLock) {
            draining = true;
            startLock.notifyAll();
        }
    }
}
