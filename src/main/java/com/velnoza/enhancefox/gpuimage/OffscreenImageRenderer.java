package com.velnoza.enhancefox.gpuimage;

/**
 * Holds the GPUImage that renders outside any view; TaskDispatcher destroys it on the GL thread
 * and wakes the thread waiting on it.
 */
public class OffscreenImageRenderer {
    public final GPUImage renderer;

    public OffscreenImageRenderer(GPUImage renderer) {
        this.renderer = renderer;
    }
}
