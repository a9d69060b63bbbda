/*
 * Sets up or drives video export sessions, chosen by the constructor. Type 0 prepares an
 * app.export ExportSession: muxer, video encoder, an optional audio encoder, an EGL window surface
 * on the encoder's input, and init of every segment. Type 1 prepares a video.export ExportSession
 * and builds a filter chain from its template shaders. Type 2 draws one frame of a type-1 session
 * and counts down a latch. Both setup types call finish(0, null) and return on any failure, so
 * their callback runs only when every step has succeeded.
 */
package app.export;

import android.opengl.GLES20;
import android.util.Log;
import android.widget.Toast;

import exportTexture.FilterChain;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.gl.EglWindowSurface;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.ToastUtil;
import media.encoder.AudioEncoder;
import media.encoder.MuxerWrapper;
import media.encoder.VideoEncoder;
import app.gpu.TextureLoader;
import app.billing.VideoExportManager;
import app.gl.EglCore;
import render.VideoExporter;
import app.gl2.GlFilter;
import app.gl2.GlTransformFilter;
import app.util2.GlTaskRunner;
import app.util2.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

// 视频编码任务
final public class EncodeTask implements Task {

    /**
     * 0 and 1 are setup modes; the default branch handles 2 and any other value as a frame draw.
     */
    public final int type;
    /**
     * Cast in execute to the session class that matches type.
     */
    public final Object target;
    /**
     * A Runnable for types 0 and 1, and a CountDownLatch for type 2; execute casts it according to
     * type.
     */
    public final Object callback;

    public EncodeTask(ExportSession exporter, Runnable handler)
    {
        this.type = 0;
        this.target = exporter;
        this.callback = handler;
    }


    public EncodeTask(video.export.ExportSession exporter, Runnable handler)
    {
        this.type = 1;
        this.target = exporter;
        this.callback = handler;
    }

    public EncodeTask(video.export.ExportSession exporter, CountDownLatch countDownLatch)
    {
        this.type = 2;
        this.target = exporter;
        this.callback = countDownLatch;
    }

    @Override
    final public void execute()
    {
        // Set by each failing step so the case returns before later steps touch half-built state.
        boolean error = false;
        int index;
        switch(this.type)
        {
            case 0: {
                ExportSession exporter = (ExportSession) this.target;
                Log.d("VideoExporter", "startEncodeThread: ");
                try {
                    // If the muxer cannot be created, this calls finish and returns without the
                    // callback.
                    exporter.decoder = new MuxerWrapper(exporter.outputPath);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    exporter.finish(0, null);
                    error = true;
                }

                if(error)
                    return;

                try {
                    // If the first VideoEncoder construction throws, a second is tried with the
                    // sampleRate and channelCount pair. Only when both fail is the user shown a
                    // toast and the export finished with code 0; the first exception is the one
                    // printed.
                    exporter.decoder.videoEncoder = new VideoEncoder(exporter.decoder, exporter.frameRate, exporter.frameCount, 24);
                } catch (Exception e1) {
                    try{
                        exporter.decoder.videoEncoder = new VideoEncoder(exporter.decoder, exporter.sampleRate, exporter.channelCount, 24);
                    }catch (Exception e2)
                    {
                        e1.printStackTrace();
                        ToastUtil.showToastWithDuration("Encoder occupied,please close other video app", Toast.LENGTH_SHORT);
                        exporter.finish(0, null);
                        error = true;
                    }
                }
                if(error)
                {
                    return;
                }
                // The session size comes from the encoder, so segments are initialized at the
                // encoder's size.
                exporter.width = exporter.decoder.videoEncoder.width;
                exporter.height = exporter.decoder.videoEncoder.height;
                // An audio encoder is made only when a mixer exists and holds at least one sound.
                if (exporter.audioMixer != null && exporter.audioMixer.getSoundCount() > 0) {
                    try {
                        // The mixer is rewound so ExportTask's audio loop, which starts at sample
                        // 0, reads from the beginning.
                        exporter.audioMixer.seekTo(0L);
                        exporter.decoder.audioEncoder = new AudioEncoder(exporter.decoder);
                    } catch (Exception e1) {
                        // An audio encoder failure is not fatal: audioEncoder stays null and the
                        // export goes on with video only.
                        exporter.decoder.audioEncoder = null;
                        e1.printStackTrace();
                    }
                }
                try {
                    exporter.muxer = new EglCore(null, 1);
                    exporter.exporter = new VideoExporter(exporter.muxer, exporter.decoder.videoEncoder.inputSurface, false);
                    // The context must be current before segment init, because init compiles
                    // shaders and loads textures into the current GL context.
                    exporter.exporter.makeCurrent();
                    for (index = 0; index < exporter.segments.size(); ++index)
                        exporter.segments.get(index).init(exporter.width, exporter.height);
                    exporter.decoder.stopAndDrain(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    exporter.finish(0, null);
                    error = true;
                }
                if(error) {
                    return;
                }

                // Reached only when every setup step has succeeded.
                if(this.callback != null)
                    ((Runnable)this.callback).run();
                break;
            }
            case 1: {
                video.export.ExportSession exporter = (video.export.ExportSession) this.target;
                try {
                    // Same failure handling as type 0: finish(0, null) and return without the
                    // callback.
                    exporter.writer = new MuxerWrapper(exporter.outputPath);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    exporter.finish(0, null);
                    error = true;
                }

                if(error)
                    return;

                try {
                    // As in type 0, a second constructor call with colorFormat and trackIndex is
                    // tried only if the first throws; no toast is shown here.
                    exporter.writer.videoEncoder = new VideoEncoder(exporter.writer, exporter.bitRate, exporter.frameRate, 30);
                } catch (Exception e1) {
                    try {
                        exporter.writer.videoEncoder = new VideoEncoder(exporter.writer, exporter.colorFormat, exporter.trackIndex, 30);
                    }catch (Exception e2)
                    {
                        e1.printStackTrace();
                        exporter.finish(0, null);
                        error = true;
                    }
                }
                if(error)
                {
                    return;
                }
                // Output size is taken from the encoder and is later used for the chain size and
                // the type-2 viewport.
                exporter.outWidth = exporter.writer.videoEncoder.width;
                exporter.outHeight = exporter.writer.videoEncoder.height;
                try {
                    exporter.glCore = new EglCore(null, 1);
                    exporter.glSurface = new EglWindowSurface(exporter.glCore, exporter.writer.videoEncoder.inputSurface, false);
                    // The window surface is made current before the shader and texture work below,
                    // which needs a current context.
                    exporter.glSurface.makeCurrent();
                    // Without shaders, textureRenderer stays null, and type 2 then draws nothing.
                    if(exporter.template != null && exporter.template.shaders != null && exporter.template.shaders.size() > 0)
                    {
                        final List<Shader> shaders = exporter.template.shaders;
                        final List<GlFilter> filters1 = new ArrayList<>();
                        for(index = 0;index<shaders.size();index++) {
                            Shader shader = shaders.get(index);
                            GlFilter filter1;
                            // Enhance templates use a transform filter whose angle, face centre,
                            // scale and translation are read from the shared VideoExportManager
                            // instance when the export is set up.
                            if(exporter.template.isEnhance) {
                                filter1 = new GlTransformFilter(FileUtils.readAssetText("video/shader/" + shader.name), exporter.template.shaderMode);
                                ((GlTransformFilter)filter1).angleEnabled = exporter.template.isFaceRotate;
                                ((GlTransformFilter)filter1).angle = VideoExportManager.getInstance().angle;
                                ((GlTransformFilter)filter1).centerX = VideoExportManager.getInstance().faceX;
                                ((GlTransformFilter)filter1).centerY = VideoExportManager.getInstance().faceY;
                                ((GlTransformFilter)filter1).scale = VideoExportManager.getInstance().scale;
                                ((GlTransformFilter)filter1).translationX = VideoExportManager.getInstance().offsetX;
                                ((GlTransformFilter)filter1).translationY = VideoExportManager.getInstance().offsetY;
                            }else {
                                filter1 = new GlFilter(FileUtils.readAssetText("video/shader/" + shader.name), exporter.template.shaderMode);
                            }
                            // Total length in seconds: durationUs 3,000,000 gives 3.0.
                            filter1.totalTime = exporter.durationUs / 1000000.0f;
                            for(int j = 0;j< shader.textures.size();j++) {
                                Texture texture = shader.textures.get(j);
                                // The first texture of the first shader becomes the session's main
                                // texture on unit 0 and is passed to the chain's draw in type 2;
                                // its uniform array goes in slot 1.
                                if (index == 0 && j == 0) {
                                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                    exporter.textureId = TextureLoader.loadTexture(texture.bitmap, -1, false);
                                    filter1.setUniformArray(texture.p , j + 1);
                                } else if (index == 0) {
                                    int textureId1 = TextureLoader.loadTexture(texture.bitmap, -1, false);
                                    filter1.setExtraTexture(textureId1, j + 1);
                                    filter1.setUniformArray(texture.p , j + 1);
                                } else {
                                    // For later shaders every texture is shifted one slot further,
                                    // to j + 2, so their first texture is also in slot 2.
                                    int textureId1 = TextureLoader.loadTexture(texture.bitmap, -1, false);
                                    filter1.setExtraTexture(textureId1, j + 2);
                                    filter1.setUniformArray(texture.p , j + 2);
                                }
                            }

                            filters1.add(filter1);
                        }

                        exporter.textureRenderer = new FilterChain(filters1, 3);
                        // The chain is sized to the encoder's output.
                        exporter.textureRenderer.setSize(exporter.outWidth, exporter.outHeight);
                    }
                    exporter.writer.stopAndDrain(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    exporter.finish(0, null);
                    error = true;
                }
                if(error) {
                    return;
                }

                if(this.callback != null)
                    ((Runnable)this.callback).run();
                break;
            }
            default: {
                video.export.ExportSession exporter = (video.export.ExportSession) this.target;
                // currentTime is in microseconds: 500,000 sets the chain time to 0.5 s.
                if (exporter.textureRenderer != null)
                    exporter.textureRenderer.setTime((float)exporter.currentTime / 1000000.0f);
                // The window surface is made current before the viewport and draw so they target
                // the encoder's input surface.
                exporter.glSurface.makeCurrent();
                GLES20.glViewport(0, 0, exporter.outWidth, exporter.outHeight);
                if (exporter.textureRenderer != null)
                    exporter.textureRenderer.draw(exporter.textureId);
                EglWindowSurface surface = exporter.glSurface;
                // Microseconds to nanoseconds for the presentation stamp: 500,000 µs becomes
                // 500,000,000 ns.
                long presentationTime = exporter.currentTime * 1000L;
                surface.glCore.setPresentationTime(surface.eglSurface, presentationTime);
                exporter.glSurface.swapBuffers();
                // The encoder is signalled only after the swap has queued the frame.
                exporter.writer.videoEncoder.signalInput();
                ((CountDownLatch)this.callback).countDown();
                break;
            }
        }
    }

    @Override
    public void run() {
        GlTaskRunner.run(this);
    }
}
