package app.dispatch;

import app.panel.CallbackHandler;
import app.codec.MediaCodecDecoder;
import app.decoder.DecoderSession;
import app.player.SeekCompleteListener;

import java.util.concurrent.LinkedBlockingQueue;

public class EventWorker {

    public DecoderSession owner;

    public Thread worker;
    public volatile boolean running;

    public long lastTime = -1;

    public long startTime;

    public Listener mark;

    public boolean paused = false;

    public LinkedBlockingQueue<TimeMark> queue;

    public EventWorker(DecoderSession owner, String tag) {
        this.owner = owner;
        queue = new LinkedBlockingQueue<>();
    }

    public interface Listener {}

    /**
     * Nothing is reported while running is true or when complete is true. mark must be a
     * MediaCodecDecoder.CodecListener and the player's listener a CallbackHandler, or the casts throw
     * ClassCastException.
     */
    public final void reportProgress(long currentTime, boolean complete) {
        if(running) return;
        if(mark != null) {
            // The listener is an inner class of the player; progress goes to the player's listener.
            SeekCompleteListener progressListener = ((MediaCodecDecoder.CodecListener) mark).owner.seekListener;
            if(progressListener != null && !complete) {
                ((CallbackHandler) progressListener).onPlayProgressChanged(startTime, currentTime);
            }
        }
    }
}
