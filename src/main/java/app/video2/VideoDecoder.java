/*
 * Wraps one MediaExtractor track and a MediaCodec that renders decoded frames to a Surface built
 * on a GL SurfaceTexture. The constructor selects the first track whose MIME matches video or
 * audio, and for video records sync-sample times that end with the track duration. prepare must
 * run before decoding: until then codec is null, and drainDecoder and decodeNextFrame return true
 * at once. Each decoded output buffer goes to outputListener, whose return value decides whether
 * the buffer is rendered. updateTimeRange keeps startTimeUs and endTimeUs around currentTimeUs,
 * seekTo repositions both extractor and codec, and release frees everything.
 */
package app.video2;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.video.VideoPlayerController;
import media.encoder.TrackFinder;

/**
 * Media decoder.
 */
public class VideoDecoder {

  public MediaExtractor extractor;
  /**
   * Stays -1 until a track matches.
   */
  public int trackIndex;
  /**
   * Presentation time of the last output buffer, or the target of the last seek.
   */
  public long currentTimeUs;
  public MediaFormat format;
  public SurfaceTexture surfaceTexture;
  public Surface surface;
  public MediaCodec codec;
  public long firstTimeUs;
  /**
   * startTimeUs and endTimeUs bracket currentTimeUs between two adjacent frameTimes entries.
   */
  public long startTimeUs;
  public long endTimeUs;
  public MediaCodec.BufferInfo bufferInfo;
  public long durationUs;
  /**
   * Distinct sync-sample times in µs, closed by durationUs.
   */
  public List<Long> frameTimes = new ArrayList<>();
  /**
   * It must be a VideoPlayerController, because both decode methods cast it before calling.
   */
  public FrameListener outputListener;
  /**
   * Set once end-of-stream has been queued; seekTo clears it.
   */
  public boolean inputDone;

  /**
   * Creates a media decoder,
   *
   * @param trackType track type, 1 for video, otherwise audio
   * @param uri uri for media
   * @param grabVideoPoster sample the timeline every second instead of every 100 seconds
   * @throws Exception if the source has no matching track
   */
  public VideoDecoder(
      int trackType, String uri, boolean grabVideoPoster)
          throws Exception {
    // If setDataSource fails, the extractor is released before the exception propagates.
    try {
      extractor = new MediaExtractor();
      extractor.setDataSource(uri);
    } catch (Exception e) {
      if (extractor != null) {
        extractor.release();
        extractor = null;
      }
      throw e;
    }

    String type = trackType == 1 ? "video" : "audio";
    trackIndex = -1;

    for (int i = 0; i < extractor.getTrackCount(); i++) {
      if (TrackFinder.matchesTrackFormat(extractor, i, MediaFormat.KEY_MIME, type)) {
        trackIndex = i;

        break;
      }
    }

    // With no matching track, the extractor is released and nulled before throwing.
    if (trackIndex < 0) {
      extractor.release();
      extractor = null;
      throw new Exception(
          "No track found for " + (trackType == 1 ? "video" : "audio"));
    }

    extractor.selectTrack(trackIndex);

    format = extractor.getTrackFormat(trackIndex);

    // Only video tracks build frameTimes; audio tracks leave the bracket at zero.
    if (trackType == 1) {
      durationUs = format.getLong(MediaFormat.KEY_DURATION);

      // The probe step is 1 s when grabVideoPoster is set and 100 s otherwise; a 250 s track
      // probes 0, 100 s and 200 s.
      for (long time = 0; time < durationUs; time += grabVideoPoster ? 1000000L : 100000000L) {
        // Each probe lands on the sync sample at or before the probe time.
        extractor.seekTo(time, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

        long frameTime = extractor.getSampleTime();

        // Several probe times can land on the same sync sample, so repeated times are kept once.
        if (!frameTimes.contains(frameTime)) {
          frameTimes.add(frameTime);
        }
      }


      // When durationUs is zero no probe runs, so the list stays empty.
      if (!frameTimes.isEmpty()) {
        // Close the list with the track duration.
        if (frameTimes.get(frameTimes.size() - 1) < 0L) {
          // A negative final probe time is overwritten by the duration instead of keeping it.
          frameTimes.set(frameTimes.size() - 1, durationUs);
        } else {
          frameTimes.add(durationUs);
        }

        // For a 0.5 s track probed at 0, the list is [0, 500000], giving a bracket of 0..500000.
        firstTimeUs = frameTimes.get(0);
        startTimeUs = frameTimes.get(0);
        endTimeUs = frameTimes.get(1);
      }

    }

    bufferInfo = new MediaCodec.BufferInfo();
  }

  /**
   * 1000 µs, which is 1 ms per dequeue wait.
   */
  private static final int TIMEOUT_US = 1000;

  /**
   * Queues input samples, then drains every ready output buffer; returns false only when no output
   * buffer was released.
   */
  public boolean drainDecoder() {
    if (codec == null) {
      return true;
    }

    {
      ByteBuffer[] buffer = codec.getInputBuffers();
      // Queues at most one sample per input buffer, and stops early when no buffer frees within 1
      // ms or after end-of-stream.
      for (int attempt = 0; attempt < buffer.length && !inputDone; attempt++) {
        int inputIndex = codec.dequeueInputBuffer(1000);
        if (inputIndex < 0) {
          break;
        }
        ByteBuffer inputBuffer = buffer[inputIndex];
        inputBuffer.clear();
        int sampleSize = extractor.readSampleData(inputBuffer, 0);
        // A negative size means the extractor has no more samples, so an empty buffer flagged
        // END_OF_STREAM is queued.
        if (sampleSize < 0) {
          codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
          inputDone = true;
        } else {
          long presentationTimeUs = extractor.getSampleTime();
          codec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0);
          // Advances only after queuing, so the next read gets the following sample.
          extractor.advance();
        }
      }
    }

    /*
     * Drain the decoder output, render to surface
     */
    boolean outputReceived = false;


    while (true) {
      if (codec == null) {
        continue;
      }
      int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 1000);
      // TRY_AGAIN_LATER is the only exit from the drain loop.
      if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
        break;
      } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
              || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        continue;
      } else if (outputIndex >= 0) {
        // Unlike decodeNextFrame, this path leaves startTimeUs and endTimeUs untouched.
        currentTimeUs =bufferInfo.presentationTimeUs;

        boolean doRender = false;
        if ((outputListener != null)) {
          ByteBuffer rawOutputBuffer = codec.getOutputBuffers()[outputIndex];
          doRender = ((VideoPlayerController) outputListener).onOutputBuffer(this, rawOutputBuffer, bufferInfo);
        }
        // A failed release is ignored, and the buffer still counts as received.
        try {
          codec.releaseOutputBuffer(outputIndex, doRender);
        } catch (Exception e) {
        }
        outputReceived = true;
      }
    }
    if (outputReceived == false) {
      return false;
    }
    return true;
  }


   /**
    * Holds the same lock as prepare and release. Queues at most one input sample and handles at
    * most one output buffer, returning false when none is ready within 1 ms.
    */
   synchronized public boolean decodeNextFrame() {
    if (codec == null) {
      return true;
    }
     Log.e("decord", "decodeVideoNextBuffer: "+currentTimeUs);

    { {
        // After end-of-stream, -1 skips input and only output is drained.
        int inputIndex = inputDone ? -1 : codec.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
          ByteBuffer inputBuffer = this.codec.getInputBuffers()[inputIndex];
          inputBuffer.clear();
          int sampleSize = extractor.readSampleData(inputBuffer, 0);
          if (sampleSize < 0) {
            codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputDone = true;
          } else {
            long presentationTimeUs = extractor.getSampleTime();
            codec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0);
            extractor.advance();
          }
        }

      }
    }



    /*
     * Drain the decoder output, render to surface
     */
    while (true) {

      int outputIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
      if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
        return false;
      } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
          || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        continue;
      } else if (outputIndex >= 0) {

        // The end-of-stream buffer sets the clock to durationUs, so updateTimeRange selects the
        // final bracket.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          currentTimeUs = durationUs;
        } else {
          currentTimeUs = bufferInfo.presentationTimeUs;
        }

        updateTimeRange();
         Log.e("decord", "decodeVideoNextBuffer2222222: "+currentTimeUs);
        boolean doRender = false;
        if ((outputListener != null)) {
          ByteBuffer rawOutputBuffer = codec.getOutputBuffers()[outputIndex];
           Log.e("decord", "decodeVideoNextBuffer3333333: " + currentTimeUs);
          doRender = ((VideoPlayerController) outputListener).onOutputBuffer(this, rawOutputBuffer, bufferInfo);
        }
        // Releasing with render true sends the frame to the surface, which fires the
        // SurfaceTexture frame listener.
        codec.releaseOutputBuffer(outputIndex, doRender);
        // Stops after one frame, so each call advances playback by at most one buffer.
        break;
      }
    }

    return true;
  }

  /**
   * Releases everything and nulls each field, so a second call does nothing and the decode methods
   * return true.
   */
  public synchronized void release() {
      try {

        if (surfaceTexture != null) {
          Log.e("GlSurfaceCreate11111", "decode: release :" + System.currentTimeMillis());
          surfaceTexture.release();
          surfaceTexture = null;
        }

        if (surface != null) {
          surface.release();
          surface = null;
        }


        if (codec != null) {
          try {
            // A failing stop is logged so that release still runs.
            codec.stop();
          } catch (Exception c) {
            c.printStackTrace();
          }

          codec.release();
          codec = null;
        }
      } catch (NullPointerException e) {
        e.printStackTrace();
        return;
      }
    try {
      if (extractor != null) {
        extractor.release();
        extractor = null;
      }
      System.gc();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing before prepare. Afterwards it seeks the extractor, flushes the codec and sets the
   * clock.
   */
  public void seekTo(long seekTime) {

      if (codec == null) {
          return;
      }

      if (extractor != null) {
          // Lands on the sync sample at or before seekTime.
          extractor.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
      }
      if ((codec) != null) {
          try {
            // flush discards queued input and output, and clearing inputDone lets input resume
            // after an earlier end-of-stream.
            codec.flush();
            inputDone = false;
          } catch (Exception e) {
            e.printStackTrace();
          }
      }

    // Records the requested time, not the sync sample reached; the bracket updates on the next
    // decodeNextFrame output.
    currentTimeUs = seekTime;
  }


  /**
   * Updates the time range being decoded based on current position.
   */
  public final void updateTimeRange() {
    // A clock already inside [startTimeUs, endTimeUs) keeps the current bracket.
    if ((currentTimeUs >= startTimeUs) && (currentTimeUs < endTimeUs)) {
      return;
    }

    int startIndex = 0;
    int endIndex = frameTimes.size();

    // At or past the end, the bracket runs from the second-to-last entry to the duration, e.g. [0,
    // 1000000, 2000000, 2500000] gives 2000000..2500000.
    if (currentTimeUs >= durationUs) {
      startTimeUs = frameTimes.get(endIndex - 2);
      endTimeUs = durationUs;

      return;
    }

    // Binary search for the pair of sample times around the current position.
    while ((endIndex - startIndex) > 1) {
      int midIndex = (startIndex + endIndex) / 2;
      long time = frameTimes.get(midIndex);

      if (currentTimeUs == time) {
        startIndex = midIndex;
        endIndex = midIndex + 1;

        break;
      }

      if (currentTimeUs < time) {
        // midIndex is at least 1 here, because the range always spans more than one index.
        if (frameTimes.get(midIndex - 1) <= currentTimeUs) {
          startIndex = midIndex - 1;
          endIndex = midIndex;

          break;
        }

        endIndex = midIndex;
      } else {
        if (currentTimeUs < frameTimes.get(midIndex + 1)) {
          startIndex = midIndex;
          endIndex = midIndex + 1;

          break;
        }

        startIndex = midIndex;
      }
    }

    startTimeUs = frameTimes.get(startIndex);
    endTimeUs = frameTimes.get(endIndex);
  }

  /**
   * Configures a decoder for this track.
   *
   * @param surfaceTextureId surface texture id
   * @param onFrameAvailableListener listener for notifying GLRenderer that there is a new texture
   * @throws IOException if the decoder cannot be created
   */
  public synchronized void prepare(
      int surfaceTextureId, SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener)
          throws IOException {
    // Frames rendered to the Surface arrive in this GL texture, and the listener fires once per
    // new frame.
    surfaceTexture = new SurfaceTexture(
        surfaceTextureId);
    surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);

    surface = new Surface(surfaceTexture);

    // The decoder is chosen by the track's MIME type and outputs to the surface rather than to
    // ByteBuffers.
    codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
    codec.configure(format, surface, null, 0);
    codec.start();

    try {
      // Blocks the caller 200 ms while holding this object's lock.
      Thread.sleep(200);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Frame listener.
   */
  public interface FrameListener {
    /**
     * Called with each output buffer; true renders the buffer to the decoder's surface.
     */
    boolean onOutputBuffer(VideoDecoder decoder, ByteBuffer output, MediaCodec.BufferInfo info);
  }

}
