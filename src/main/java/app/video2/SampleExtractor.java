package app.video2;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import media.encoder.TrackFinder;

/**
 *   Media sample extractor.
 */
public class SampleExtractor {

  /**
   *   Sample retrieval callback.
   */
  public interface SampleCallback {

    /**
     *   Receives a sample.
     *
     * @param sampleExtractor sample extractor that retrieved the sample
     * @param buffer sample buffer
     * @param bufferInfo sample buffer info
     */
    boolean onSample(
            SampleExtractor sampleExtractor, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

  }

  public MediaExtractor extractor;
  public int trackIndex;
  public long currentTimeUs;
  public MediaFormat format;
  public SurfaceTexture surfaceTexture;
  public Surface surface;
  public MediaCodec codec;
  public long firstTimeUs;
  public long startTimeUs;
  public long endTimeUs;
  public MediaCodec.BufferInfo bufferInfo;
  public long durationUs;
  public List<Long> frameTimes = new ArrayList<>();
  public SampleCallback sampleListener;
  public boolean inputDone;

  /**
   *   Constructor.
   *
   * @param trackType track type, 2 for audio, otherwise video
   * @param uri uri for media
   * @throws Exception if the source cannot be read or has no matching track
   */
  public SampleExtractor(
          int trackType, String uri)
          throws Exception {
    extractor = new MediaExtractor();

    try {
      extractor.setDataSource(uri);
    } catch (Exception e) {
      extractor.release();
      throw e;
    }

    // Here 2 means audio and every other value video, but only trackType 1 builds frameTimes.
    String type = trackType == 2 ? "audio" : "video";
    trackIndex = -1;

    // The first track whose MIME type matches wins.
    for (int i = 0; i < extractor.getTrackCount(); i++) {
      if (TrackFinder.matchesTrackFormat(extractor, i, MediaFormat.KEY_MIME, type)) {
        trackIndex = i;

        break;
      }
    }

    if (trackIndex < 0) {
      extractor.release();
      throw new Exception(
              "No track found for " + (trackType == 2 ? "audio" : "video"));
    }

      extractor.selectTrack(trackIndex);

    format = extractor.getTrackFormat(trackIndex);

     if (trackType == 1) {
      durationUs = format.getLong(MediaFormat.KEY_DURATION);
      frameTimes.add(0L);

      // Probes every 100000 µs (0.1 s). Each seek lands on the sync sample at or after the time.
      // A 1 s track takes 10 probes.
      for (long time = 0; time < durationUs; time += 100000) {
        extractor.seekTo(time, MediaExtractor.SEEK_TO_NEXT_SYNC);

        long frameTime = extractor.getSampleTime();

        // Drops negative times (no sample) and repeats from probes landing on the same sync
        // sample, keeping the list ascending without duplicates.
        if ((frameTime >= 0) && !frameTimes.contains(frameTime)) {
          frameTimes.add(frameTime);
        }
      }

      // The closing duration guarantees at least two entries, so get(1) here and get(endIndex - 2)
      // in updateTimeRange stay in range.
      frameTimes.add(durationUs);
      firstTimeUs = frameTimes.get(0);
      startTimeUs = frameTimes.get(0);
      endTimeUs = frameTimes.get(1);
    }

    bufferInfo = new MediaCodec.BufferInfo();
  }

  /**
   * Updates the time range being decoded based on current position.
   */
  public final void updateTimeRange() {
    if ((currentTimeUs >= startTimeUs) && (currentTimeUs < endTimeUs)) {
      return;
    }

    int startIndex = 0;
    int endIndex = frameTimes.size();

    // Past the end, the range is pinned to the last interval, ending at durationUs.
    if (currentTimeUs >= durationUs) {
      startTimeUs = frameTimes.get(endIndex - 2);
      endTimeUs = durationUs;

      return;
    }

    // Binary search for the pair of sample times around the current position.
    while ((endIndex - startIndex) > 1) {
      // Example: frameTimes [0, 500000, 1000000, 1500000], currentTimeUs 700000. Mid 2 holds
      // 1000000, its left neighbour 500000 is not greater, so the range becomes [500000, 1000000).
      int midIndex = (startIndex + endIndex) / 2;
      long time = frameTimes.get(midIndex);

      if (currentTimeUs == time) {
        startIndex = midIndex;
        endIndex = midIndex + 1;

        break;
      }

      if (currentTimeUs < time) {
        if (frameTimes.get(midIndex - 1) <= currentTimeUs) {
          startIndex = midIndex - 1;
          endIndex = midIndex;

          break;
        }

        endIndex = midIndex;
      } else {
        // currentTimeUs is below durationUs here, so midIndex + 1 never passes the last entry.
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
   *   Configures a decoder for this track.
   *
   * @param surfaceTextureId surfaceTexture id
   * @param onFrameAvailableListener listener for notifying texture update
   * @throws Exception if the decoder cannot be created
   */
  public void prepareDecoder(
          int surfaceTextureId, SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener)
          throws Exception {
    surfaceTexture = new SurfaceTexture(
            surfaceTextureId, false);
    surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);

    surface = new Surface(surfaceTexture);

    codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));

    int width = format.getInteger(MediaFormat.KEY_WIDTH);
    int height = format.getInteger(MediaFormat.KEY_HEIGHT);
    int thumbnailSize = 160;
    // Scaling factor for decoded frame.
    float scale = Math.min(thumbnailSize / (float) Math.max(width, height), 1.0f);

    // On failure, retry with a doubled scale until the full size has been tried.
    while (true) {
      int bitmapWidth = (int) (width * scale);
      int bitmapHeight = (int) (height * scale);

      try {
        // The shared format keeps the last tried size, so later reads see the scaled dimensions.
        format.setInteger(MediaFormat.KEY_WIDTH, bitmapWidth);
        format.setInteger(MediaFormat.KEY_HEIGHT, bitmapHeight);

        codec.configure(format, surface, null, 0);
        codec.start();

        break;
      } catch (Exception e) {
        // A failure at full scale releases the decoder and surface and rethrows.
        if (scale < 1.0f) {
          scale = Math.min(scale * 2, 1.0f);
        }
        else {
          codec.release();
          surface.release();
          surfaceTexture.release();
          throw e;
        }
      }
    }

    try {
      Thread.sleep(300);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    Log.e("============", " decoder.start()");
  }
}
