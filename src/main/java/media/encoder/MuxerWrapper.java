/*
 * Coordinates one MediaMuxer with a video encoder and an optional audio encoder. Each encoder's
 * drain thread calls startMuxerIfReady once its output format is known, and the muxer starts only
 * when every present track is ready. onEncoderFinished stops the muxer when the last started track
 * finishes. The object's own monitor guards start and finish, while muxerLock and the notifySeq
 * counter let callers of stopEncoders or stopAndDrain block until the next state change.
 */
package media.encoder;

import android.media.MediaMuxer;

import java.io.IOException;

/**
 * 混合器
 */
public class MuxerWrapper implements EncoderWorker.Listener{

    public volatile boolean audioStarted;
    public volatile boolean videoStarted;
    public volatile boolean stopped;   //混合器是否停止工作
    public final Object muxerLock = new Object();
    /**
     * Incremented before every muxerLock.notifyAll in this class, so a waiter can tell whether a
     * notify happened since it took a snapshot.
     */
    private long notifySeq; // guarded by muxerLock

    public MediaMuxer muxer;
    public VideoEncoder videoEncoder;

    public AudioEncoder audioEncoder; // audio

    public long firstVideoTimeUs = -1;  //第一条视频数据呈现时间

    public MuxerWrapper() {
    }

    public MuxerWrapper(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /**
     * With stopAndWait, blocks with no timeout until a muxerLock notify issued after the stop request.
     */
    public void stopEncoders(boolean stopAndWait){
        long seen;
        synchronized (muxerLock){
            // The snapshot is taken before the stop requests, so a notify from a drain thread
            // between the requests and the wait still ends the wait.
            seen = notifySeq;
        }
        if (videoEncoder!=null){
            videoEncoder.requestStop();
        }
        if (hasAudioEncoder()) audioEncoder.requestStop();
        if (stopAndWait) awaitNotifyAfter(seen);  //等混合器工作机制切换完毕
    }

    public final boolean hasAudioEncoder(){
        return audioEncoder!=null;
    }

    public boolean isStarted() {
        // Without an audio encoder, only the video track has to be ready.
        if (hasAudioEncoder()) {
            return videoStarted && audioStarted;
        } else {
            return videoStarted;
        }
    }

    /**
     * Runs on an encoder's drain thread under this monitor. With both tracks started, video
     * finishing clears videoStarted but leaves the muxer running; audio finishing then finds
     * videoStarted false and stops it.
     */
    public synchronized void onEncoderFinished(EncoderWorker encoderWorker) {
        if (encoderWorker == videoEncoder) {  //视频编码完毕
            if (videoStarted) {
                videoStarted = false;
                if (!hasAudioEncoder() || !audioStarted) stopMuxer();
            } else {
                // A track that never started has nothing to stop, but threads waiting in
                // stopEncoders still need a wake-up.
                synchronized (muxerLock) {
                    notifySeq++;
                    muxerLock.notifyAll();  // 视频通道未启动，唤醒等待者
                }
            }
        } else if ((encoderWorker == audioEncoder)) {  //音频编码完毕
            if (audioStarted) {
                audioStarted = false;  //音频已经停止
                if (!videoStarted) stopMuxer();
            } else {
                synchronized (muxerLock) {
                    notifySeq++;
                    muxerLock.notifyAll();
                }
            }
        }
    }

    //停止混合器
    public final void stopMuxer() {
        if (muxer != null) {
            try {
                // stop can throw IllegalStateException, e.g. when the muxer never started; that
                // exception is ignored, and release still runs in finally.
                muxer.stop();
            } catch (IllegalStateException e) {
            } finally {
                muxer.release();
            }
            muxer = null;
        }

        //唤醒等待者
        synchronized (muxerLock){
            notifySeq++;
            muxerLock.notifyAll();
        }
    }

    public void stopAndDrain(boolean stopAndWait) {
        // Without a muxer there is nothing to drain into, so no encoder is woken and the caller
        // does not block.
        if (muxer==null) return;
        if (videoEncoder!=null) videoEncoder.requestDrain();  //允许drain视频数据
        if (hasAudioEncoder()) audioEncoder.requestDrain();
        // awaitNotify has no sequence check, so it returns on the first notify after its wait
        // begins.
        if (stopAndWait) awaitNotify();  //等混合器工作机制切换完毕
    }

    /**
     * Callers must hold this object's monitor, because this.notifyAll without it throws
     * IllegalMonitorStateException; drainOutput calls it inside synchronized(muxerWrapper). The
     * second ready track starts the muxer and wakes the threads polling in drainOutput.
     */
    public final void startMuxerIfReady(int trackType){
        if (trackType==EncoderWorker.TYPE_AUDIO){
            if (audioStarted) return; // 避免重复启动
            audioStarted = true;  //标记音频就绪
            if (videoStarted){  //视频和音频都准备好方可开启混合器
                muxer.start();
                MuxerWrapper.this.notifyAll();  //启动完毕
                synchronized (muxerLock){
                    notifySeq++;
                    muxerLock.notifyAll();
                }
            }
        }else {
            if (videoStarted) return;  //避免重复启动
            videoStarted = true;
            if (!hasAudioEncoder() || audioStarted){ //无音频编码器或音频已就绪
                muxer.start(); //已准备就绪，立即启动混合器
                MuxerWrapper.this.notifyAll();
                synchronized (muxerLock){
                    notifySeq++;
                    muxerLock.notifyAll();
                }
            }
        }
    }

    /**
     * Waits until notifySeq moves past seen. An interrupt ends the wait early after printing the
     * stack trace.
     */
    private void awaitNotifyAfter(long seen){
        synchronized (muxerLock){
            try{
                while (notifySeq == seen) muxerLock.wait();
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    }

    //等待混合器状态变更通知
    public final void awaitNotify(){
        synchronized (muxerLock){
            try{
                muxerLock.wait();
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    }
}
