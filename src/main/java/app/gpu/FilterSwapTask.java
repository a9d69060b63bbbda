package app.gpu;

import android.opengl.GLES20;

import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.gpuimage.GpuImageRenderer;

/**
 * Swaps the renderer's active filter on the GL thread: it releases the old filter's GL resources,
 * initializes the new one, and sets its output size.
 */
public class FilterSwapTask implements Runnable {
    public final GpuImageRenderer renderer;
    public final GPUImageFilter filter;

    public FilterSwapTask(GpuImageRenderer renderer, GPUImageFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    /**
     * The old filter is destroyed only after the new one is in place, and a null previous filter
     * is skipped. ifNeedInit must run before getProgram so a program exists to bind.
     * onOutputSizeChanged receives the source frame size and the renderer's output size so the new
     * filter can size itself.
     */
    @Override
    public void run() {
        GPUImageFilter previousFilter = this.renderer.filter;
        this.renderer.filter = this.filter;
        if (previousFilter != null) {
            previousFilter.destroy();
        }
        this.renderer.filter.ifNeedInit();
        GLES20.glUseProgram(this.renderer.filter.getProgram());
        GpuImageRenderer gpuImageRenderer = this.renderer;
        gpuImageRenderer.filter.onOutputSizeChanged(gpuImageRenderer.frameWidth, gpuImageRenderer.frameHeight, gpuImageRenderer.width, gpuImageRenderer.height);
    }
}
