/*
 * Routes SurfaceTexture frame-available callbacks to one of three owners, chosen by the
 * constructor used and stored in kind. A renderer owner latches the frame under its render lock
 * and then notifies the player's decoder listener. For an a_2 owner, the code flags its callback's
 * outer object and wakes the waiters. A YuvDecoder owner shifts the owning VideoDecoder's pair of
 * frame timestamps and posts a FrameSyncTask to the render side.
 */
package app.video3;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;

import com.prilaren.vavcomposition.export.a_2;
import com.prilaren.vavcomposition.export.c_2;
import com.prilaren.vavcomposition.export.c_2$a;

import app.codec.check.VideoDecoderListener;
import app.media.core.MediaSource;
import app.panel.CallbackHandler;
import app.video.surface.ManagedSurfaceTexture;
import video.decode.YuvDecoder;
import video.render.FrameSyncTask;
import video.render.VideoDecoder;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
	public final int kind;
	public final Object target;

	@Override
	public final void onFrameAvailable(SurfaceTexture texture) {
		switch (kind) {
			case 0: {
				VideoGlRenderer self = (VideoGlRenderer)target;
				// The lock keeps latching and consuming the frame from overlapping other holders
				// of renderLock; the finally releases it even when updateTexImage throws.
				self.renderLock.lock();
				try {
					texture.updateTexImage();
					self.frameBuffer.consumeFrame(texture);
					// glFinish blocks until the GL work above has completed, so the decoder
					// listener is told only after the frame has been consumed.
					GLES20.glFinish();
					MediaSource cmp = self.playerWrapper;
					if (cmp != null) {
						VideoDecoderListener l = (VideoDecoderListener)cmp.payload;
						l.onFrameAvailable();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					self.renderLock.unlock();
				}
				break;
			}
			case 1: {
				a_2 self = (a_2)target;
				try {
					a_2.a_3 callback = self.g;
					if (callback != null) {
						c_2$a recv = (c_2$a)callback;
						// wake the thread waiting on the outer exporter's lock
						synchronized (recv.this$0.l) {
							c_2 outer = recv.this$0;
							outer.m = false;
							outer.l.notifyAll();
						}
					}
				} catch (Exception e) {
					Log.e("BaseDecoder", "Onframeavailable: ", e);
				}
				break;
			}
			default: {
				YuvDecoder self = (YuvDecoder)target;
				if (self.listener != null) {
					long pts = self.presentationTime;
					ManagedSurfaceTexture managedTexture;
					// The texture delivered here must be a ManagedSurfaceTexture, or this cast
					// throws.
					managedTexture = (ManagedSurfaceTexture)texture;

					VideoDecoder recv = (VideoDecoder)((CallbackHandler)self.listener).target;
					recv.lastRenderTime = System.currentTimeMillis();
					boolean flag1;
					// pendingPts and lastSeenPts hold the two latest frame times, the window
					// SeekTask tests targets against; -1 means unset. Example with decoding
					// inactive: lastSeenPts 1000 and pts 1033 give pendingPts 1000, lastSeenPts
					// 1033 and flag1 true.
					if (recv.decodingActive) {
						flag1 = false;
						if(pts < recv.pendingPts && recv.rotation == 1) {
							recv.lastSeenPts = recv.pendingPts;
							flag1 = true;
						}

						recv.pendingPts = pts;
					} else {
						flag1 = false;
						if(recv.lastSeenPts != -1L && pts > recv.lastSeenPts) {
							recv.pendingPts = recv.lastSeenPts;
							flag1 = true;
						}

						recv.lastSeenPts = pts;
					}

					recv.postToRender(1, 1, new FrameSyncTask(recv, flag1, recv.decodingActive, managedTexture, recv.videoWidth, recv.videoHeight));
				}
				break;
			}
		}
	}

	public FrameAvailableListener(VideoGlRenderer renderer) {
		super();
		kind = 0;
		target = renderer;
	}
	public FrameAvailableListener(a_2 exportDecoder) {
		super();
		kind = 1;
		target = exportDecoder;
	}
	public FrameAvailableListener(YuvDecoder decoder) {
		super();
		kind = 2;
		target = decoder;
	}
}
