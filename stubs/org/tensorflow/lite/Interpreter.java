// Stands for TensorFlow Lite's Interpreter: a plain stand-in, as the native TensorFlow Lite runtime can't load here; building one fails.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Interpreter implements AutoCloseable {
    public static class Options {
        int numThreads = -1;
        boolean useXNNPACK;
        boolean useNNAPI;
        final List<Delegate> delegates = new ArrayList<>();

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }

        public Options addDelegate(Delegate delegate) {
            delegates.add(delegate);
            return this;
        }

        public Options setUseXNNPACK(boolean useXNNPACK) {
            this.useXNNPACK = useXNNPACK;
            return this;
        }

        public Options setUseNNAPI(boolean useNNAPI) {
            this.useNNAPI = useNNAPI;
            return this;
        }
    }

    private final Tensor[] outputs = new Tensor[0];

    /** Always throws: there is no runtime here to run the model with. */
    public Interpreter(ByteBuffer model, Options options) {
        throw new UnsupportedOperationException("TensorFlow Lite runtime is not available on this platform");
    }

    public int getOutputTensorCount() {
        return outputs.length;
    }

    public Tensor getOutputTensor(int index) {
        return outputs[index];
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }

    @Override
    public void close() {
    }
}
