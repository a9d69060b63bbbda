/*
 * Runs the output side of a MediaCodec encoder on a pooled thread and hands encoded samples to a
 * BaseMuxer. The constructor starts the drain loop, which sleeps on outputLock until
 * signalFrameAvailable, then drains each time inputLock is notified until signalEndOfStream sets
 * endOfStream. It then sends end-of-stream to the codec, drains the rest, reports
 * onEncoderFinished and releases the codec. drainOutput registers the track on the first format
 * change, starts the muxer once the needed tracks exist, and writes samples. signalFrameAvailable
 * must come before signalEndOfStream, or the loop exits without draining.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

import media.muxer.BaseMuxer;

// 编码器基类: 在线程池中取出编码输出并交给muxer写入
public class BaseEncoder {

	public final Object outputLock = new Object();//输出锁
	/**
	 * Notified once per queued input and on end of stream, to wake the drain loop for one more
	 * pass.
	 */
	public final Object inputLock = new Object();//输入锁
	public volatile boolean running;
	public volatile boolean stopRequested;
	public Sink muxer;
	/**
	 * Stays -1 until drainOutput adds this encoder's track on the output format change.
	 */
	public int trackIndex = -1;
	public MediaCodec codec;
	public volatile boolean endOfStream;
	public MediaCodec.BufferInfo bufferInfo;

	public Runnable drainRunnable;
	public volatile boolean frameAvailable;
	public int errorCount;
	/**
	 * Timestamp of the last written sample; the audio end-of-stream buffer is stamped 1000 µs
	 * after it.
	 */
	public long lastPresentationTimeUs = -1;
	/**
	 * 1 selects the video end-of-input path (signalEndOfInputStream), 2 the audio path (an empty
	 * flagged buffer).
	 */
	public int type;


	public BaseEncoder(Sink muxer, int type) {
		drainRunnable = new Runnable() {
			@Override
			public void run() {
				synchronized (outputLock) {
					// running is set under outputLock, then notifyAll releases the constructor's
					// bounded wait.
					running = true;
					outputLock.notifyAll();
				}
				// Each pass waits until signalFrameAvailable or signalEndOfStream has been called.
				while (!stopRequested) {
					synchronized (outputLock) {
						try {
							//qc: 线程进入了休眠, 期间释放锁,
							while (!frameAvailable && !stopRequested) outputLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// A frame signalled before the stop is still drained and its stream ended.
					if (frameAvailable) {
						try {
							while (!endOfStream) {
								synchronized (inputLock) {
									try {
										// Rechecked under inputLock, which signalEndOfStream also
										// holds, so its final notify cannot be missed before
										// sleeping.
										if (!endOfStream) inputLock.wait();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								drainOutput(BaseEncoder.this, 10000);
							}
							// One more drain after endOfStream, before end-of-stream is sent to
							// the codec.
							drainOutput(BaseEncoder.this, 10000);

							if (type == 1) {
								// 视频: 通知surface输入结束
								codec.signalEndOfInputStream();
							} else if (type == 2) {
								// dummy input buffer for indicating eos on audio encoders
								int inputBufferId = codec.dequeueInputBuffer(10000);
								// When no input buffer is free, output is drained so the codec can
								// free one, then the request is retried.
								while (inputBufferId < 0) {
									drainOutput(BaseEncoder.this, 10000);
									inputBufferId = codec.dequeueInputBuffer(10000);
								}
								// For example, a last sample at 2,000,000 µs gives an
								// end-of-stream time of 2,001,000.
								codec.queueInputBuffer(inputBufferId, 0, 0, lastPresentationTimeUs + 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							}
							// A longer 100 ms wait, so the final drain can reach the buffer
							// carrying BUFFER_FLAG_END_OF_STREAM.
							drainOutput(BaseEncoder.this, 100000);
						} catch (Exception e) {
							// A failure while finishing is counted, for the export to report it;
							// onEncoderFinished still runs so the muxer stops.
							errorCount++;
						}
						frameAvailable = false;
						if (BaseEncoder.this.muxer != null) {
							((BaseMuxer) BaseEncoder.this.muxer).onEncoderFinished(BaseEncoder.this);
						}
					}
				}
				// Reached once stopRequested is set; the codec is released on this thread after
				// the last drain.
				running = false;
				release();
			}
		};
		this.type = type;
		this.muxer = muxer;
		bufferInfo = new MediaCodec.BufferInfo();
		stopRequested = false;
		endOfStream = false;
		EncoderExecutors.executor.execute(drainRunnable);
		synchronized (outputLock) {
			try {
				// Waits at most 100 ms for the pool thread to set running; if every pool thread is
				// busy, the constructor returns anyway.
				outputLock.wait(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}


	public static void drainOutput(BaseEncoder encoder, int timeoutUs) {
		// Returns at once without a muxer. The loop also stops when running or frameAvailable is
		// false, or when no output arrives within timeoutUs.
		if (encoder.muxer == null) {
			return;
		}

		ByteBuffer[] encoderOutputBuffers = encoder.codec.getOutputBuffers();

		while ((encoder.running && encoder.frameAvailable)) {
			int encoderStatus = encoder.codec.dequeueOutputBuffer(encoder.bufferInfo, (long) timeoutUs);
			if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
				break;
			}

			if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				// 输出缓冲区已变化, 重新获取
				encoderOutputBuffers = encoder.codec.getOutputBuffers();
			} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				// 输出格式确定, 添加轨道并等待muxer启动
				MediaFormat newFormat = encoder.codec.getOutputFormat();
				BaseMuxer baseMuxer = (BaseMuxer) encoder.muxer;
				int addedTrack;
				// Track addition and muxer start happen under the muxer monitor, so two encoders
				// see consistent audioDone and videoDone flags. The muxer starts when both are
				// set, or when video is set and there is no audio.
				synchronized (baseMuxer) {
					if (baseMuxer.isStarted()) {
						throw new IllegalStateException("muxer already started");
					}
					addedTrack = baseMuxer.muxer.addTrack(newFormat);
					if (encoder.type == 2) {
						if (!baseMuxer.audioDone) {
							baseMuxer.audioDone = true;
							if (baseMuxer.videoDone) {
								baseMuxer.startMuxer();
							}
						}
					} else if (!baseMuxer.videoDone) {
						baseMuxer.videoDone = true;
						if (!baseMuxer.hasAudio() || baseMuxer.audioDone) {
							baseMuxer.startMuxer();
						}
					}
					// wait(100) releases the monitor, letting the other encoder add its track and
					// start the muxer; this encoder blocks until then.
					while (!baseMuxer.isStarted()) {
						try {
							baseMuxer.wait(100L);
						} catch (InterruptedException e) {
							Log.e("BaseMuxer", "onEncodeFormatChanged: ", e);
						}
					}
				}
				encoder.trackIndex = addedTrack;
			} else if (encoderStatus >= 0) {
				ByteBuffer encoderOutputBuffer = encoderOutputBuffers[encoderStatus];
				if (encoderOutputBuffer == null) {
					throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
				}

				MediaCodec.BufferInfo bufferInfo = encoder.bufferInfo;
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
					// The codec config data was pulled out and fed to the muxer when we got
					// the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
					bufferInfo.size = 0;
				}

				if (bufferInfo.size != 0) {
					// Negative timestamps are clamped to 0.
					if (bufferInfo.presentationTimeUs < 0L) {
						bufferInfo.presentationTimeUs = 0L;
					}

					encoder.lastPresentationTimeUs = bufferInfo.presentationTimeUs;
					BaseMuxer baseMuxer = (BaseMuxer) encoder.muxer;
					synchronized (baseMuxer) {
						// Samples are written only after the video track was added; anything
						// earlier, such as audio arriving first, is released unwritten.
						if (baseMuxer.videoDone) {
							baseMuxer.muxer.writeSampleData(encoder.trackIndex, encoderOutputBuffer, bufferInfo);
							// The timeBaseEncoder records its first written timestamp once, while
							// lastTimestampUs is still -1.
							if (encoder == baseMuxer.timeBaseEncoder && baseMuxer.lastTimestampUs == -1L) {
								baseMuxer.lastTimestampUs = bufferInfo.presentationTimeUs;
							}
						}
					}
				}

				// Each dequeued buffer goes back to the codec whether or not it was written.
				encoder.codec.releaseOutputBuffer(encoderStatus, false);
				if ((encoder.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Request the drain thread to stop and signal end of input.
	 */
	public void signalEndOfStream() {
		// The locks nest outputLock then inputLock. stopRequested ends the drain loop after its
		// current pass, and endOfStream ends its inner wait loop.
		synchronized (outputLock) {
			stopRequested = true;
			synchronized (inputLock) {
				endOfStream = true;
				inputLock.notifyAll();
			}
			outputLock.notifyAll();
		}
	}

	/**
	 * Sets codec to null after releasing it, so a second call skips the codec release.
	 */
	public synchronized void release() {
		if (codec != null) {
			try {
				codec.release();
				codec = null;
			} catch (Exception e) {
				Log.e("BaseEncoder", "release: ", e);
			}
		}
		bufferInfo = null;
	}

	public void signalFrameAvailable() {
		synchronized (outputLock) {
			frameAvailable = true;
			outputLock.notifyAll();
		}
	}

	public interface Sink {
		void onEncoderFinished(BaseEncoder encoder);
	}

}
