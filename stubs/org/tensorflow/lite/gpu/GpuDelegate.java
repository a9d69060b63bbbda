// Stands for TensorFlow Lite's GpuDelegate: a plain stand-in that holds no GPU resources.
package org.tensorflow.lite.gpu;

import org.tensorflow.lite.Delegate;

public class GpuDelegate implements Delegate, AutoCloseable {
    @Override
    public void close() {
    }
}
