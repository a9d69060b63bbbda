/*
 * Keeps one lazily created decoder for each detect type in static slots, so repeated calls share
 * an instance. releaseDetector releases a decoder and empties its slot, so the next getDetector
 * for that type builds a new one.
 */
package detect;

import app.decoder.BodyFrameProcessor;
import app.decoder.FaceFrameProcessor;
import app.decoder.PortraitDecoder;
import app.decoder.SegmentDecoder;
import app.decoder.VideoFrameDecoder;

public class DetectorManager {

    public static boolean initializedFlag = false;
    public static boolean loadedFlag = false;
    public static SegmentDecoder bodyDetector;
    public static BodyFrameProcessor skinDetector;
    public static FaceFrameProcessor faceDetector;
    public static PortraitDecoder acneDetector;
    public static DetectorListener listener;

    public static VideoFrameDecoder getDetector(int detectType, String sourcePath) {
        // A type other than 1–4 returns whatever bodyDetector currently holds, which may be null.
        VideoFrameDecoder decoder = bodyDetector;
        if (detectType == 1) {
            if (bodyDetector == null) {
                // sourcePath is used only when the slot is empty. A later call with a different
                // path still gets the existing decoder.
                bodyDetector = new SegmentDecoder(sourcePath);
            }
            decoder = bodyDetector;
        } else if (detectType == 2) {
            if (skinDetector == null) {
                skinDetector = new BodyFrameProcessor(sourcePath);
            }
            decoder = skinDetector;
        } else if (detectType == 3) {
            if (faceDetector == null) {
                faceDetector = new FaceFrameProcessor(sourcePath);
            }
            decoder = faceDetector;
        } else if (detectType == 4) {
            if (acneDetector == null) {
                acneDetector = new PortraitDecoder(sourcePath);
            }
            decoder = acneDetector;
        }
        return decoder;
    }

    public static void releaseDetector(VideoFrameDecoder decoder) {
        if (decoder != null) {
            decoder.release();
            // A decoder that matches none of the slots is still released; no slot changes.
            if (decoder == bodyDetector) {
                bodyDetector = null;
            } else if (decoder == skinDetector) {
                skinDetector = null;
            } else if (decoder == faceDetector) {
                faceDetector = null;
            } else if (decoder == acneDetector) {
                acneDetector = null;
            }
        }
    }


    public interface DetectorListener {

    }

}
