package app.export2;

import com.prilaren.vavcomposition.export.ExportConfig;

import app.gl.EglCore;
import glcore.RenderInput;

/**
 * Draws the video side of an export: prepare runs once on the exporter's GL thread, render draws
 * the frame for each export time into the encoder's input, release ends it.
 */
public interface ExportRenderer {
    void prepare(EglCore core, ExportConfig config, int viewWidth, int viewHeight);

    void render(ExportConfig config, RenderInput input, long logicTimeUs);

    void release();
}
