/*
 * Runs a chain of texture passes on one GL thread and owns the texture pool they draw into. init
 * builds the pool, lets the subclass set up its passes, then appends the main FilterPass last.
 * resize and setEnabled post their changes through postCleanup. draw either takes a direct
 * input-to-output path, reuses the main pass's cached texture, or runs every pass with
 * reference-counted frames; release frees everything so that init can run again.
 */
package app.render.pass;

import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import gl.Frame;
import gl.TextureCache;
import gl.TexturePool;
import surface.RenderBuffer;
import target.TargetHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理渲染相关事宜：
 * 于同一个GL线程上进行的纹理渲染
 * pass 缓存
 */
public abstract class BaseRenderer implements RenderTarget {

    /**
     * Holds the render buffers; init creates it only when asked to, and release frees each buffer
     * in it.
     */
    public TargetHolder targets;
    /**
     * 蜕变链
     */
    public final List<DrawPass> passes = new ArrayList<>(16);
    /**
     * Keyed passes registered by addPass, at most one per key class. getPass and findKey read this
     * map, while draw walks only the passes list.
     */
    public final HashMap<Object, DrawPass> passesByKey = new HashMap<>();

    /**
     * 内置的图像处理链
     */
    public FilterPass mainPass;

    public TexturePool fbo;

    /**
     * Source size and target size last applied; applySize compares new values against these to
     * skip resizes that change nothing.
     */
    public int width, height;
    public int targetWidth, targetHeight;
    /**
     * When true, draw skips both the chain and the main pass and goes straight from the input pass
     * to the output pass; PassUpdateTask sets it.
     */
    public boolean direct;
    public boolean initialized;

    public void release() {
        if (targets != null) {
            RenderBuffer[] buffers = (RenderBuffer[]) targets.items;
            if (buffers != null) {
                for (RenderBuffer buffer : buffers) {
                    buffer.release();
                }
                targets.items = null;
            }
            targets = null;
        }
        // mainPass is also in passes, so its release runs here first, and the null checks below
        // then find nothing left to free.
        for (DrawPass pass : passes) {
            pass.release();
        }
        if (mainPass != null) {
            mainPass.releaseOutput();
            if (mainPass.filter != null) {
                mainPass.filter.release();
                mainPass.filter = null;
            }
            mainPass = null;
        }
        // Passes are released before the cache, so the frames they hold go back to it first. With
        // leak checking on, any texture still cached afterwards throws.
        if (fbo != null) {
            GLES20.glDeleteFramebuffers(1, new int[]{fbo.framebuffer.id}, 0);
            TextureCache cache = fbo.cache;
            cache.releaseAll();
            cache.released = true;
            if (cache.checkLeaks && cache.textures.size() > 0) {
                throw new RuntimeException("!!! GLTexture可能存在内存泄漏，请检查");
            }
            fbo = null;
        }
        passes.clear();
        passesByKey.clear();
        initialized = false;
    }

    @CallSuper
    public void init(boolean createTargets) {
        if (initialized)
            return;
        if (createTargets)
            targets = new TargetHolder(3, 3);
        // The pool must exist before setupPasses and before the FilterPass constructor, which
        // reads fbo.
        fbo = new TexturePool();
        setupPasses();
        mainPass = new FilterPass(this);
        passes.add(mainPass); // 始终依附于最后
        initialized = true;
    }

    // 创建图形处理链中的图形绘制链
    public abstract void setupPasses();
    // 添加需要自定义的蜕变
    public abstract DrawPass createInputPass();
    public abstract DrawPass createOutputPass();
    @Override
    public abstract void postCleanup(Runnable runnable);

    /**
     * 调整纹理大小（并非目标大小，只是纹理大小;原始纹理大小）和目标大小
     */
    public void resize(int videoWidth, int videoHeight, int targetWidth, int targetHeight) {
        postCleanup(() -> {
            applySize(videoWidth, videoHeight, targetWidth, targetHeight);
        });
    }

    /**
     * Example: a second call with the same four values returns at once, and no pass is notified.
     */
    public void applySize(int videoWidth, int videoHeight, int targetWidth, int targetHeight) {
        final boolean diff = this.width != videoWidth || this.height != videoHeight ||
                this.targetWidth != targetWidth || this.targetHeight != targetHeight;
        if (!diff) return; // 尺寸一致，不处理
        this.width = videoWidth;
        this.height = videoHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        for (DrawPass pass : passes) {
            pass.onSizeChanged(videoWidth, videoHeight, targetWidth, targetHeight);
        }
    }

    /**
     * 添加绘制Pass，可以操作Shader或Fbo进行更加复杂的绘制
     */
    public void addPass(@NonNull Object key, @NonNull DrawPass pass) {
        // Matching is by the key's exact class, so a second key of the same class is silently
        // ignored, even when it comes with a different pass.
        for (Object pKey : passesByKey.keySet()) { // 同类的pass只能有一个添加
            if (pKey.getClass().equals(key.getClass())) {
                return;
            }
        }
        passesByKey.put(key, pass);
    }

    /**
     * 设置图形处理链是否启用
     */
    public void setEnabled(boolean value) {
        // Before init there is no main pass, and the call does nothing.
        if (mainPass == null) return;
        postCleanup(new PassUpdateTask(this, value, 0));
    }

    /**
     * 绘制纹理
     */
    public void draw(int targetWidth, int targetHeight) {
        // Input and output passes are asked for on every draw, and both resulting frames are
        // released here.
        if (direct) {
            Frame input = createInputPass().apply(null, targetWidth, targetHeight);
            Frame output = createOutputPass().apply(input, targetWidth, targetHeight);
            input.release();
            output.release();
            return;
        }

        // 应用主处理链
        if (mainPass.enabled && mainPass.outputTexture != null && mainPass.outputTexture.textureId > 0) {
            Frame output = createOutputPass().apply(mainPass.outputTexture, targetWidth, targetHeight);
            output.release();
            return;
        }

        // 开始绘制
        Frame prevFrame = Frame.of(-1, targetWidth, targetHeight);
        fbo.usedFrames.clear();
        for (int i = 0, size = passes.size(); i < size; i++) {
            DrawPass pass = passes.get(i);
            int refCountBefore = prevFrame.refCount;
            Frame frame = pass.apply(prevFrame, targetWidth, targetHeight);
            boolean canRelease = true;
            // A pass that returns its input must retain it once. For example, refCount 1 becomes 2
            // in the pass, the loop releases it back to 1, and the frame moves on. Without that
            // retain the loop skips the release so it does not free a frame still in use.
            if (prevFrame.equals(frame)) {
                if (frame.refCount < refCountBefore + 1) {
                    Log.e("Drawer", new StringBuilder("!!! FBOAdapter 输入输出为相同纹理时，需要retain+1，请修改#")
                            .append(pass.getClass().getName()).toString());
                    canRelease = false;
                }
            } else if (prevFrame.refCount > refCountBefore) {
                Log.e("Drawer", new StringBuilder("!!! FBOAdapter 输入纹理可能存在内存泄漏，请检查#")
                        .append(pass.getClass().getName()).toString());
            } else if (prevFrame.refCount < refCountBefore) {
                Log.e("Drawer", new StringBuilder("!!! FBOAdapter 输入纹理在pass内被释放了，请检查#")
                        .append(pass.getClass().getName()).toString());
            }
            if (canRelease) prevFrame.release();
            prevFrame = frame;
        }
        prevFrame.release();

        // 回收多余的缓存纹理
        TexturePool pool = fbo;
        // Frees at most a tenth of the cache per frame. Example: 30 cached and 5 used frees
        // min(25, 3.0) = 3 textures; with fewer than 10 cached the tenth is below 1 and truncates
        // to 0.
        if (pool.usedFrames.size() < pool.cache.count()) {
            int releaseCount = (int) Math.min(pool.cache.count() - pool.usedFrames.size(), pool.cache.count() * 0.1f);
            pool.cache.shrink(releaseCount);
        }
    }

    public DrawPass getPass(@NonNull Object key) {
        return passesByKey.get(key);
    }

    /**
     * Returns the first key whose class equals keyClass exactly; subclasses don't match, and null
     * means no such key.
     */
    public <T> T findKey(@NonNull Class<T> keyClass) {
        for (Map.Entry<Object, DrawPass> entry : passesByKey.entrySet()) {
            if (entry.getKey().getClass().equals(keyClass)) {
                return (T) entry.getKey();
            }
        }
        return null;
    }

}
