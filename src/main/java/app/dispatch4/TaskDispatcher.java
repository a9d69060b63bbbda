/*
 * Packs one deferred call into a Runnable: each constructor stores its arguments in the generic
 * fields target, number, first and last and fixes kind, and run casts them back according to kind.
 * Kinds 0 and 1 call cancelTask and fetchResults on an InferenceClient, and kinds 2 to 4 forward
 * through a relay's outer client. Kind 5 sets up a video renderer's SurfaceTexture, while the EGL
 * constructor's kind 6 reaches the default branch to create a context. Both GL kinds release a
 * CountDownLatch so a waiting thread can continue.
 */
package app.dispatch4;

import android.graphics.SurfaceTexture;
import android.util.Log;

import com.velnoza.enhancefox.server.InferenceClient;

import app.gl.EglCore;
import app.egl.EglHolder;
import app.media.metadata.MediaMetadata;
import geom.SurfaceSize;
import util.ThumbSizes;
import app.video3.VideoGlRenderer;

import java.util.List;
import java.util.concurrent.CountDownLatch;

// 根据 kind 执行对应的延迟调用
public final class TaskDispatcher implements Runnable {
  /**
   * Selects the branch in run and is fixed by whichever constructor was used.
   */
  public final int kind;
  /**
   * Field meanings shift with kind: target is the object acted on, number the id, list, shared
   * core or metadata, first the callback or latch, and last an int argument.
   */
  public final Object target;
  public final Object number;
  public final Object first;
  public final int last;

  @Override
  public final void run() {
    switch (this.kind) {
      // Reached only by kind 6. It builds a new EglCore with the given flags, sharing the given
      // core's context (or none when that core is null). It then makes a 2x2 offscreen surface
      // current on this thread and releases the latch so the waiting creator can use holder.
      default: {
        EglHolder holder = (EglHolder) this.target;
        EglCore shared = (EglCore) this.number;
        CountDownLatch latch = (CountDownLatch) this.first;
        int flags = this.last;
        holder.eglCore = new EglCore(shared == null ? null : shared.context, flags);
        holder.eglSurface = holder.eglCore.createOffscreenSurface(2, 2);
        holder.eglCore.makeCurrent(holder.eglSurface);
        latch.countDown();
        return;
      }
      // The id and the int are passed straight through, and the client's own method decides how
      // the callback is notified.
      case 0:
        ((InferenceClient)this.target).cancelTask((String) this.number, this.last, (InferenceClient.CancelCallback) this.first);
        return;
      case 1:
        ((InferenceClient)this.target).fetchResults((List) this.number,this.last, (InferenceClient.ResultsCallback) this.first);
        return;
      // Relay kinds call the same methods on the relay's outer InferenceClient, so the work runs
      // on whatever thread executes this Runnable rather than on the caller's thread.
      case 2: {
        InferenceClient.CancelRelay relay = (InferenceClient.CancelRelay) this.target;
        String taskId = (String) this.number;
        int batchCount = this.last;
        InferenceClient.CancelCallback cb = (InferenceClient.CancelCallback) this.first;
        relay.outer.cancelTask(taskId, batchCount, cb);
        return;
      }
      case 3: {
        InferenceClient.ResultsRelay relay = (InferenceClient.ResultsRelay) this.target;
        List taskId = (List) this.number;
        int batchCount = this.last;
        InferenceClient.ResultsCallback cb = (InferenceClient.ResultsCallback) this.first;
        relay.outer.fetchResults(taskId, batchCount, cb);
        return;
      }
      case 4: {
        InferenceClient.ToonRelay relay = (InferenceClient.ToonRelay) this.target;
        String taskId = (String) this.number;
        int batchCount = this.last;
        InferenceClient.ToonCallback cb = (InferenceClient.ToonCallback) this.first;
        relay.outer.commitToonTask(taskId, batchCount, cb);
        return;
      }
      // The SurfaceTexture wraps the renderer's existing texture id, and its buffer size comes
      // from ThumbSizes using the int argument and the display aspect ratio.
      case 5: {
        VideoGlRenderer renderer = (VideoGlRenderer) this.target;
        int number = this.last;
        MediaMetadata metadata = (MediaMetadata) this.number;
        CountDownLatch lock = (CountDownLatch) this.first;
        try {
        renderer.surfaceTexture = new SurfaceTexture(renderer.textureHolder.id());
        SurfaceSize displaySize = ThumbSizes.computeSize(number, metadata.getDisplayAspectRatio());
        renderer.surfaceTexture.setDefaultBufferSize(displaySize.width, displaySize.height);
        } catch (Exception ex) {
        renderer.initErrors.add(ex);
        Log.e(renderer.tag, "doInit: ", ex);
        } finally {
          lock.countDown();
        }
        return;
      }
    }
  }

  /**
   * Here last carries the EGL flags and number the shared core, which may be null.
   */
  public TaskDispatcher(EglHolder eglHolder, EglCore handle, int form, CountDownLatch countDownLatch) {
    this.kind = 6;
    this.target = eglHolder;
    this.number = handle;
    this.last = form;
    this.first = countDownLatch;
  }

  public TaskDispatcher(InferenceClient.CancelRelay cancelRelay, String s, int n, InferenceClient.CancelCallback obj) {
    this.kind = 2;
    this.target = cancelRelay;
    this.number = s;
    this.last = n;
    this.first = obj;
  }

  public TaskDispatcher(InferenceClient.ResultsRelay resultsRelay, List taskIds, int n, InferenceClient.ResultsCallback obj) {
    this.kind = 3;
    this.target = resultsRelay;
    this.number = taskIds;
    this.last = n;
    this.first = obj;
  }

  public TaskDispatcher(InferenceClient.ToonRelay toonRelay, String s, int n, InferenceClient.ToonCallback obj) {
    this.kind = 4;
    this.target = toonRelay;
    this.number = s;
    this.last = n;
    this.first = obj;
  }

  public TaskDispatcher(InferenceClient inferenceClient, String s, int n, InferenceClient.CancelCallback obj) {
    this.kind = 0;
    this.target = inferenceClient;
    this.number = s;
    this.last = n;
    this.first = obj;
  }

  public TaskDispatcher(InferenceClient inferenceClient, List taskIds, int n, InferenceClient.ResultsCallback obj) {
    this.kind = 1;
    this.target = inferenceClient;
    this.number = taskIds;
    this.last = n;
    this.first = obj;
  }

  /**
   * Here number holds the metadata and last the size argument given to ThumbSizes.
   */
  public TaskDispatcher(VideoGlRenderer videoGlRenderer, int n, MediaMetadata metadata, CountDownLatch countDownLatch) {
    this.kind = 5;
    this.target = videoGlRenderer;
    this.last = n;
    this.number = metadata;
    this.first = countDownLatch;
  }
}
