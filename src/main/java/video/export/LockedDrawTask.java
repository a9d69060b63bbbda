/*
 * Draws one export frame without new decoder input, holding the exporter's one-permit
 * drawSemaphore so it is serialized with draws posted from onFrameAvailable.
 */
package video.export;

import android.util.Log;

public class LockedDrawTask implements Runnable {

        public final MediaExporter exporter;

        public LockedDrawTask(MediaExporter exporter) {
            this.exporter = exporter;
        }

        @Override
        public void run() {
            /**
             * 统一加锁
             */
            try {
                Log.e("----------", "绘制：请求锁");
                exporter.drawSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e("----------", "绘制：获得锁");

            try {
                // drawFrame presents a frame and signals the video encoder only when no decoder is
                // pending, so zeroing this forces that step.
                exporter.remainingDecoders = 0;
                Log.e("===============", " 无解码绘制  ");
                // A null SurfaceTexture is passed since no decoded frame triggered this draw.
                MediaExporter.drawFrame(exporter, null);
            }catch (Exception e){
                Log.e("----------", "绘制：失败", e);
                exporter.decodeError = true;
            }
            // A failed draw marks decodeError, so ExportTask stops and reports 0; the permit is
            // still released and the latch counted down.
            Log.e("----------", "绘制：释放锁");
            exporter.drawSemaphore.release();
            // Lets a caller waiting on drawLatch continue once this draw is done.
            if (exporter.drawLatch != null) {
                exporter.drawLatch.countDown();
            }
        }
    }
