/*
 * Carries one seek request, a time and a flag, to one of three owners chosen by constructor. For a
 * renderer it forwards the seek to the player's decoder listener. For a preview controller it
 * renders that time into the window surface. For a VideoDecoder it picks which decodes to run and
 * gates them with two permits of frameSlots. It then waits until the permits are free again and
 * posts a progress or release task to the render side.
 */
package app.video3;

import android.util.Log;

import app.callback3.MultiTaskRunnable2;
import app.codec.check.VideoDecoderListener;
import app.decode.YuvVideoDecoder;
import app.media.core.MediaSource;
import app.preview.PreviewController;
import render.RenderTarget;
import video.render.ProgressTask;
import video.render.ReleaseTask;
import video.render.VideoDecoder;

public final class SeekTask implements Runnable {
	public final int kind;
	public final Object target;
	public final long time;
	public final boolean exact;

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				VideoGlRenderer self = (VideoGlRenderer)target;
				long t = time;
				boolean exact = this.exact;
				// Assumes playerWrapper is set whenever this guard passes. The rotation is set
				// before seekTo so the YUV decoder seeks in the mode chosen by useOf.
				if (!self.frameReady && !self.abandoned) {
					MediaSource p = self.playerWrapper;
					boolean usu = self.useOf;
					VideoDecoderListener l = (VideoDecoderListener)p.payload;
					if (l instanceof YuvVideoDecoder) {
						((YuvVideoDecoder)l).mDecoder.rotation = usu ? 1 : 0;
					}
					l.seekTo(t, exact);
				}
				break;
			}
			case 1: {
				PreviewController self = (PreviewController)target;
				long us = time; boolean b = exact;
				if (self.previewSurface != null && self.eglSurface != null && self.windowSurface != null) {
					try {
						self.eglCore.makeCurrent(self.eglSurface);
						self.initRenderer();
						RenderTarget ss = self.windowSurface;
						int w = self.surfaceWidth, h = self.surfaceHeight;
						// A zero size lands in the catch below, which logs and makes the
						// placeholder surface current again so the context is not left on the
						// window surface.
						if (w == 0 || h == 0) throw new RuntimeException("???");
						ss.width = w;
						ss.height = h;
						self.renderHost.drawFrame(self.eglCore, self.bufferPool, self.windowSurface, us, b);
					} catch (Throwable t) {
						Log.e("PreviewController", "requestRenderToPreview: ", t);
						try {
							self.eglCore.makeCurrent(self.placeholderSurface);
						} catch (Throwable restoreError) {
							Log.e("PreviewController", "requestRenderToPreview: ", restoreError);
						}
					}
				}
				break;
			}
			default: {
				final VideoDecoder self = (VideoDecoder)target;
				final long seekTimeUs = time;
				final boolean downGrade = exact;
				Log.e("OfFrameVideoSynchronize", "ppppp: seek ddddd: " + seekTimeUs + "  " + self.lastPts);
				long epsilon = 0;
				// Seeking to the last target again skips decoding and only posts a
				// MultiTaskRunnable2.
				if (seekTimeUs == self.lastPts) {
					self.postToRender(-1, 1, new MultiTaskRunnable2(self, seekTimeUs));
					break;
				}
				// This reduces to flagUnused; when the mode changes, the timestamp window is reset
				// to -1 so frame times from the other mode are not reused.
				boolean flag1 = self.flagUnused == true && true || false;
				if (self.rotation != ((!flag1) ? 0 : 1)) {
					self.rotation = ((!flag1) ? 0 : 1);
					self.lastSeenPts = -1;
					self.pendingPts = -1;
				}
				if (self.flagUnused) {
					self.targetTime = seekTimeUs;
					// Targets inside pendingPts..lastSeenPts need no decode. Example with window
					// 1000..1033 and frameInterval 33: 1050 releases one permit and runs
					// decodePost only, 1100 runs decodePre and decodePost, 980 releases one permit
					// and runs decodePre only, 950 runs both.
					if (seekTimeUs < self.pendingPts || seekTimeUs > self.lastSeenPts) {
						System.currentTimeMillis();
						try {
							// Two permits are taken here, and each branch below releases one
							// permit for every decode call it skips.
							self.frameSlots.acquire(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (self.pendingPts == -1 && self.lastSeenPts == -1) {
							self.decodePre(seekTimeUs);
							self.decodePost(seekTimeUs);
						} else {
							if (seekTimeUs >= self.pendingPts) {
								if (seekTimeUs > self.lastSeenPts) {
									if (seekTimeUs > self.lastSeenPts + self.decoder.frameInterval) {
										self.decodePre(seekTimeUs);
									}
									else {
										self.frameSlots.release(1);
									}
									self.decodePost(seekTimeUs);
								}
								else {
									self.frameSlots.release(2);
								}
							} else {
								if (seekTimeUs < self.pendingPts - self.decoder.frameInterval) {
									flag1 = true;
								}
								else {
									flag1 = false;
								}
								if (!flag1){
									self.frameSlots.release(1);
								}
								self.decodePre(seekTimeUs);
								if (flag1) {
									self.decodePost(seekTimeUs);
								}
							}
						}
						self.lastPts = seekTimeUs;
						// Acquiring two permits again blocks until both are free; they are handed
						// straight back, and only then is the progress task posted.
						try { self.frameSlots.acquire(2); }
						catch (InterruptedException e) {
							e.printStackTrace();
						}
						finally {
							self.frameSlots.release(2);
						}
						self.postToRender(1, 1, new ProgressTask(self, self.pendingPts, self.lastSeenPts, seekTimeUs));
					}
					else {
						self.lastPts = seekTimeUs;
						long h = self.pendingPts;
						long c = self.lastSeenPts;
						self.postToRender(1, 1, new ProgressTask(self, h, c, seekTimeUs));
					}
				} else {
					Log.e("OfFrameVideoSynchronize", "ppppp: seekToRealNormal: " + seekTimeUs);
					System.currentTimeMillis();
					// The finally releases just one permit, so this path keeps one of the two it
					// took.
					try { self.frameSlots.acquire(2); }
					catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						self.frameSlots.release(1);
					}
					if (downGrade) {
						self.targetTime = seekTimeUs;
						long seekPosUs;
						// Negative targets are clamped to zero here and in the branch below.
						if (seekTimeUs < epsilon) {
							seekPosUs = epsilon;
						}
						else {
							seekPosUs = seekTimeUs;
						}

						self.lastPts = seekTimeUs;
						self.decoder.seekTo(seekPosUs);
						self.decodeNormal(seekPosUs);
					}
					else {
						self.targetTime = seekTimeUs;
						long targetTimeUs;
						if (seekTimeUs < epsilon) {
							targetTimeUs = epsilon;
						}
						else {
							targetTimeUs = seekTimeUs;
						}

						long oldLastPts = self.lastPts;
						self.lastPts = seekTimeUs;
						// Targets past durationUs, and forward targets no later than the decoder's
						// presentationTime, release the held permit without decoding. Example:
						// last 5000, target 6000, presentationTime 5500, nextSyncTime 10000
						// decodes from 6000 without a file seek; target 12000 seeks the file
						// first.
						if (targetTimeUs > self.decoder.durationUs) {
							self.frameSlots.release(1);
						}
						else {
							flag1 = targetTimeUs > oldLastPts ? true : false;
							if (targetTimeUs <= self.decoder.presentationTime && flag1 == true) {
								self.frameSlots.release(1);
							}
							else {
								// moving forward within reach of the next sync frame needs no file seek
								seekFile: {
									if (targetTimeUs != 0 && flag1 == true) {
										epsilon = self.decoder.nextSyncTime;
										if (epsilon == -1 || targetTimeUs <= epsilon) break seekFile;
									}
									self.decoder.seekTo(targetTimeUs);
									Log.e("OfFrameVideoSynchronize", "ppppp:videoDecoder.seekFile: " + targetTimeUs + "  " + flag1 + "  " + self.decoder.nextSyncTime + "  " + oldLastPts);
								}
								self.decodeNormal(targetTimeUs);
							}
						}
					}
					// The release task is posted only after this two-permit wait returns.
					try {
						self.frameSlots.acquire(2);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						self.frameSlots.release(2);
					}
					self.postToRender(1, 1, new ReleaseTask(self, 2));
				}
				break;
			}
		}
	}

	public SeekTask(VideoGlRenderer renderer, long time, boolean exact) {
		super();
		kind = 0;
		target = renderer;
		this.time = time;
		this.exact = exact;
	}
	public SeekTask(PreviewController previewController, long time, boolean exact) {
		super();
		kind = 1;
		target = previewController;
		this.time = time;
		this.exact = exact;
	}
	public SeekTask(VideoDecoder decoder, long time, boolean exact) {
		super();
		kind = 2;
		target = decoder;
		this.time = time;
		this.exact = exact;
	}
}
