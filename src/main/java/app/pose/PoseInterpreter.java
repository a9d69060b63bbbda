/*
 * Holds the pose data classes and lazily builds a TensorFlow Lite Interpreter from a model asset,
 * using the delegate chosen by delegateMode. The constructor only records settings; getInterpreter
 * reads the bytes on first use and caches the result, and close frees the interpreter and any GPU
 * delegate.
 */
package app.pose;

import android.content.Context;

import app.asset.AssetLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import media.encoder.EnumOrdinals;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;

public class PoseInterpreter implements AutoCloseable {
    public static final int DELEGATE_RAW = 1;
    public static final int DELEGATE_XNNPACK = 2;
    public static final int DELEGATE_GPU = 3;
    public static class Position {
        public int x, y;
        public Position(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class Keypoint {
        public Position position = new Position(0, 0);
        public int part = 1;
        public float score = 0f;
    }

    public static class Pose {
        public List<Keypoint> keypoints;
        public float score = 0f;
    }

    public Interpreter interpreter;
    public GpuDelegate gpuDelegate;
    public String modelPath;
    public int delegateMode;

    public PoseInterpreter(Context context, String modelPath, int delegateMode) {
        this.modelPath = modelPath;
        this.delegateMode = delegateMode;
    }

    /**
     * Uses 4 threads whatever delegateMode is. If building fails in GPU mode, delegateMode becomes
     * DELEGATE_RAW and it retries once; other failures leave the result null. A GPU delegate from
     * a failed attempt stays in gpuDelegate until close.
     */
    public final Interpreter getInterpreter() {
        if (interpreter != null) return interpreter;
        try {
            Interpreter.Options options = new Interpreter.Options();
            options.setNumThreads(4);
            if (EnumOrdinals.ordinalMatches(delegateMode, PoseInterpreter.DELEGATE_GPU)) {
                gpuDelegate = new GpuDelegate();
                options.addDelegate(gpuDelegate);
            } else if (EnumOrdinals.ordinalMatches(delegateMode, PoseInterpreter.DELEGATE_XNNPACK)) {
                options.setUseXNNPACK(true);
            }
            byte[] content = AssetLoader.INSTANCE.readAssetBytes(modelPath, AssetLoader.INSTANCE.encrypted);
            // Model bytes are copied into a direct native-order buffer and rewound, so the
            // Interpreter reads from position 0.
            ByteBuffer modelBuffer = ByteBuffer.allocateDirect(content.length);
            modelBuffer.clear();
            modelBuffer.order(ByteOrder.nativeOrder());
            modelBuffer.put(content, 0, content.length);
            modelBuffer.rewind();
            interpreter = new Interpreter(modelBuffer, options);
        } catch (Throwable e) {
            e.printStackTrace();
            // Retry without the GPU delegate when it could not be set up
            if (EnumOrdinals.ordinalMatches(delegateMode, PoseInterpreter.DELEGATE_GPU)) {
                delegateMode = PoseInterpreter.DELEGATE_RAW;
                return this.getInterpreter();
            }
        }
        return interpreter;
    }

    @Override
    public void close() throws Exception {
        // The interpreter is closed before its delegate, and both fields are nulled, so a second
        // close does nothing.
        if (interpreter != null) {
            interpreter.close();
            interpreter = null;
        }
        if (gpuDelegate != null) {
            gpuDelegate.close();
            gpuDelegate = null;
        }
    }
}
