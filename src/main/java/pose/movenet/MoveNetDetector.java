/*
 * Lazily builds a TensorFlow Lite Interpreter from a model asset. The asset bytes are copied into
 * a direct, native-order buffer, the interpreter runs on four threads, and a GPU delegate or NNAPI
 * is used depending on delegateMode. The constructor stores only delegateMode, and the model path
 * is fixed inside getInterpreter. If creation fails in GPU mode, the mode switches to CPU and the
 * method retries once. close releases the interpreter and then the delegate.
 */
package pose.movenet;

import android.content.Context;
import android.util.Log;

import app.asset.AssetLoader;

import media.encoder.EnumOrdinals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;

public class MoveNetDetector implements AutoCloseable {

    public Interpreter interpreter;

    public static class Point {
        public int x;
        public int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class Person {
        public int count = 1;
        public float score = 0;
        public Point position = new Point(0, 0);
    }

    public static class PoseResult {
        public List<Person> persons;
    }

    public int delegateMode;
    public GpuDelegate gpuDelegate;

    /**
     * context and mv4 are not stored. Only delegateMode is kept, and getInterpreter may change it
     * later.
     */
    public MoveNetDetector(Context context, String mv4, int delegateMode) {
        this.delegateMode = delegateMode;
    }

    /**
     * Returns the cached interpreter once one exists. Otherwise it returns null when creation
     * fails in a non-GPU mode.
     */
    public final Interpreter getInterpreter() {
        if (interpreter != null) {
            return interpreter;
        }
        try {
            Interpreter.Options options = new Interpreter.Options();
            // The mode is compared with MoveNetHolder's constants through
            // EnumOrdinals.ordinalMatches. A mode that matches neither GPU nor NNAPI gets no
            // accelerator, which makes it plain CPU.
            options.setNumThreads(4);
            if (EnumOrdinals.ordinalMatches(delegateMode, MoveNetHolder.DELEGATE_GPU)) {
                gpuDelegate = new GpuDelegate();
                options.addDelegate(gpuDelegate);
            } else if (EnumOrdinals.ordinalMatches(delegateMode, MoveNetHolder.DELEGATE_NNAPI)) {
                options.setUseNNAPI(true);
            }
            String assetPath = "object3d/36999883aea7aae3.dat";
            AssetLoader loader = AssetLoader.INSTANCE;
            byte[] bytes = loader.readAssetBytes(assetPath, loader.encrypted);
            // The Interpreter's ByteBuffer constructor requires a direct buffer in native byte
            // order. rewind resets the position to 0 so the whole model is read.
            ByteBuffer fb = ByteBuffer.allocateDirect(bytes.length);
            fb.clear();
            fb.order(ByteOrder.nativeOrder());
            fb.put(bytes, 0, bytes.length);
            fb.rewind();
            interpreter = new Interpreter(fb, options);
        } catch (Throwable e) {
            Log.e("MoveNet4j", "getInterpreter: " + e.getMessage());
            // GPU setup failed: retry on the CPU
            if (EnumOrdinals.ordinalMatches(delegateMode, MoveNetHolder.DELEGATE_GPU)) {
                // The retry cannot recurse again, because CPU mode does not match GPU. A
                // GpuDelegate created in the failed attempt stays in gpuDelegate until close.
                delegateMode = MoveNetHolder.DELEGATE_CPU;
                return getInterpreter();
            }
        }
        return interpreter;
    }

    @Override
    public void close() throws Exception {
        // The interpreter is closed before its delegate, since TensorFlow Lite requires a delegate
        // to outlive any interpreter that uses it.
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
