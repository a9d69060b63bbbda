/*
 * Carries one of three actions for PortraitDecoder, chosen by mode: 0 destroys the native
 * segmentation models and recycles the mask bitmap, 1 marks output pending and reports 100% and
 * finish, and any other value starts range mode at the first bean.
 */
package app.decoder;

import com.prilaren.jni.segment.SegmentHelper;

import app.asset.BitmapUtils;
import app.asset.SegmentationModels;

import java.util.Objects;

public final class PortraitDecoderTask implements Runnable {

    public final PortraitDecoder owner;
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PortraitDecoder owner = this.owner;
                Objects.requireNonNull(owner);

                // Clearing loaded makes the next segmentCurrentFrame load the models again before
                // use.
                SegmentationModels.loaded = false;
                SegmentationModels.encrypted = false;
                SegmentHelper.nativeDestroySegModel(SegmentationModels.pendingModel);
                SegmentHelper.nativeDestroySegModel(SegmentationModels.segmentModel);
                SegmentHelper.nativeDestroySegModel(SegmentationModels.skinModel);

                BitmapUtils.recycleIfUsable(owner.maskBitmap);
                return;
            case 1:
                VideoFrameDecoder videoDecoder = this.owner;
                videoDecoder.outputPending = true;
                if (videoDecoder.listener != null) {
                    videoDecoder.listener.onProgress(100);
                    videoDecoder.listener.onFinish();
                }
                return;
            default:
                owner = this.owner;
                // Start and end are both the first bean's start so the seek lands on the first
                // range; active is set after the seek request.
                owner.setRange(owner.currentBean.getStartTimeUs(), owner.currentBean.getStartTimeUs());
                owner.scheduleRelease();
                owner.active = true;
        }
    }

    public PortraitDecoderTask(PortraitDecoder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
