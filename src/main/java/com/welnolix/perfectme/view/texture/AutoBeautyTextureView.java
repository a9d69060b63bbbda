/*
 * Renders a retouched photo to a GL surface by running per-face beauty passes, then sharpen,
 * contrast and exposure, over the edited bitmap's texture, and draws the result with the
 * original-image texture through renderFilter. onRelease builds the renderers, buffers and face
 * filters. It then bakes every unselected face's adjustments into a bitmap with
 * drawUnselectedFaces, and getCacheId stores the selected face's result in textureId.
 * applyBeautyFilters alternates its output between bufferA and bufferB, while drawUnselectedFaces
 * uses tempBuffer to read each face's result back into workBitmap. lastId holds the edited texture
 * and currentFaceIndex the original; loadTextureIfNeeded re-uploads either when it is -1 or 0.
 */
package com.welnolix.perfectme.view.texture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.KoloroParam;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.util.ToastUtil;

import adjust.ContrastFilter;
import adjust.ExposureFilter;
import adjust.RenderFilter;
import adjust.SharpenFilter;
import beauty.BeautyType;
import app.beauty3.AutoBeautyFilter;
import app.beauty3.BaseFaceFilter;
import app.beauty3.BrightenEyesFilter;
import app.beauty3.EyeBagFilter;
import app.beauty3.FirmBeautyFilter;
import app.beauty3.LogHelper;
import app.beauty3.MergeBeautyFilter;
import app.beauty3.MergeFilter;
import app.beauty3.SmoothBeautyFilter;
import app.beauty3.SmoothFilter;
import app.beauty3.TeethMaskFilter;
import app.beauty3.TeethWhitenFilter;
import app.image.ImageCache;
import app.dispatch3.DispatchTask;
import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.gl.TextureRenderer;
import app.render2.MathUtils;
import app.render2.TextureTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoBeautyTextureView extends BaseTextureView {

    public static final int NONE = 0;

    public Paint paint;

    /**
     * Passed to renderFilter.draw together with both textures; setCenterX and setSubLine change
     * it, and it starts at 0.5.
     */
    public float subLine = .5f;

    /** Set while the view is released and only shows the last texture. */
    public boolean paused;

    /**
     * Ten face filters, in the order onRelease and recreateFilters build them; initFaceInfo,
     * recreateFilters and releaseResources walk this list, while sharpen, contrast and exposure
     * are held outside it.
     */
    public List<BaseFaceFilter> filters = new ArrayList<>();

    public TextureRenderer blendFilter;
    public SmoothFilter cleanserFilter;
    public SmoothBeautyFilter smoothFilter;
    public TeethMaskFilter skinTextureFilter;
    public BrightenEyesFilter brightenFilter;
    public TeethWhitenFilter teethFilter;
    public EyeBagFilter eyeBagFilter;
    public FirmBeautyFilter nasolabialFilter;
    public MergeFilter evenFilter;
    public MergeBeautyFilter highlightFilter;
    public AutoBeautyFilter matteFilter;
    public RenderFilter renderFilter;

    public SharpenFilter sharpenFilter;
    public ContrastFilter contrastFilter;
    public ExposureFilter exposureFilter;
    /**
     * Percent values read by the final colour passes, each divided by 100, so a sharpenValue of 50
     * becomes 0.5.
     */
    public KoloroParam koloroParams = new KoloroParam();

    public FaceInfoBean faceInfo;
    public float strength = 1f;
    public CacheCallback cacheCallback;
    /**
     * bufferA and bufferB alternate as pass targets in applyBeautyFilters, and tempBuffer receives
     * each unselected face's finished image for readback; resetBuffers destroys and recreates all
     * three.
     */
    public FrameBuffer bufferA, bufferB, tempBuffer;
    /**
     * Holds the edit bitmap plus the adjustments of every unselected face baked so far, replaced
     * after each face by the pixels read back from tempBuffer.
     */
    public Bitmap workBitmap;
    public final Object lock = new Object();

    public AutoBeautyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
    }

    /**
     * While true, onInit shows lastId without running the filter chain; once getCacheId clears it,
     * every onInit reruns applyBeautyFilters.
     */
    public boolean firstRun = true;
    /**
     * Clears firstRun, runs the full chain including the colour passes over lastId, keeps the
     * result in textureId, redraws and then notifies cacheCallback if one is set.
     */
    private void getCacheId() {
        firstRun = false;
        textureId = -1;
        loadTextureIfNeeded();
        clearSurface();
        textureId = applyBeautyFilters(lastId, true);
        onInit();
        if (cacheCallback != null) cacheCallback.onFinish();
    }


    /**
     * Null or recycled bitmaps are dropped; any other bitmap is handed to a DispatchTask on the
     * render thread.
     */
    public void queueBitmap(final Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            postToRenderThread(new DispatchTask(this, bitmap));
        }
    }

    /**
     * When false, onInit draws nothing.
     */
    public boolean ready = true;
    @Override
    public void onInit() {
        try {
            // Nothing is drawn without a surface or an edited texture; a lastId of 0 passes this
            // check and is reloaded by loadTextureIfNeeded below.
            if (eglSurface == null || lastId == -1 || !ready) return;
            loadTextureIfNeeded();
            clearSurface();
            // While paused, which covers onRelease and the drawUnselectedFaces call it makes, the
            // stored edited texture is drawn unchanged with the original and no filter runs.
            if (paused) {

                // The viewport is inset by offsetX and offsetY on each side, so the image covers
                // the view minus twice each offset.
                GLES20.glViewport((int) offsetX, (int) offsetY, (int) (getWidth() - this.offsetX*2),
                        (int) (getHeight() - this.offsetY*2));
                renderFilter.draw(lastId,currentFaceIndex,subLine);
            } else {

                // lastId cannot be -1 here, so tex starts as the edited texture, and after
                // firstRun is cleared the chain is rerun on every draw.
                int tex = lastId == -1? currentFaceIndex:lastId;
                if (!firstRun) tex = lastId == -1?currentFaceIndex:applyBeautyFilters(lastId, true);

                GLES20.glViewport((int) offsetX, (int) offsetY, (int)(getWidth() - this.offsetX*2),
                        (int) (getHeight() - this.offsetY*2));
                // With interactive false, the original texture goes into both slots.
                renderFilter.draw(interactive
                        ? tex:currentFaceIndex,currentFaceIndex,subLine);
            }
            glCore.swapBuffers(eglSurface);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ToastUtil.showToastWithDuration(((Activity) getContext()).getString(R.string.error), Toast.LENGTH_SHORT);
            ((Activity)getContext()).finish();
        }
    }

    @Override
    public void onTransformChanged() {
    }

    /**
     * Order matters: the textures and both renderers must exist before the paused draw, buffers
     * are reset before the filters are built, and the filters list is complete before
     * drawUnselectedFaces and getCacheId feed it faces.
     */
    @Override
    public void onRelease() {
        loadTextureIfNeeded();
        blendFilter = new TextureRenderer(0);
        renderFilter = new RenderFilter(0);
        paused = true;
        onInit();
        resetBuffers();
        cleanserFilter = new SmoothFilter(getContext(), getWidth(), getHeight());
        smoothFilter =  new SmoothBeautyFilter(getContext(), getWidth(), getHeight());
        skinTextureFilter =  new TeethMaskFilter(getContext(), getWidth(), getHeight());
        teethFilter = new TeethWhitenFilter(getContext());
        highlightFilter = new MergeBeautyFilter(getContext(), getWidth(), getHeight());
        matteFilter = new AutoBeautyFilter(getContext(), getWidth(), getHeight());
        eyeBagFilter = new EyeBagFilter(getContext());
        nasolabialFilter = new FirmBeautyFilter(getContext());
        evenFilter = new MergeFilter(getContext(), getWidth(), getHeight());
        brightenFilter = new BrightenEyesFilter();
        sharpenFilter = new SharpenFilter();
        contrastFilter = new ContrastFilter();
        exposureFilter = new ExposureFilter();
        filters = Arrays.asList(
                cleanserFilter,
                smoothFilter,
                skinTextureFilter,
                teethFilter,
                eyeBagFilter,
                nasolabialFilter,
                brightenFilter,
                matteFilter,
                evenFilter,
                highlightFilter
        );

        // Faces are baked only when face data exists; otherwise lastId stays the texture loaded at
        // the top.
        if (faceInfos != null && faceInfos.size() > 0) {
            drawUnselectedFaces(null);
        }
        paused = false;
        getCacheId();
    }

    public float getStrength() {
        return this.strength;
    }

    /**
     * Rebuilds lastId from a fresh copy of the edit bitmap. It first applies the stored
     * adjustments of each face other than instanceCount one after another, so every face starts
     * from the bitmap the previous face left, then prepares the filters for the selected face and
     * uploads the result. drawFinish runs only when nothing throws.
     */
    public void drawUnselectedFaces(FinishCallback drawFinish) {

        try {
            //apply the filters to bitmap for all unselected faces
            deleteTexture(lastId);
            // Marking lastId as -1 lets loadTextureIfNeeded reload it if this method fails.
            lastId = -1;
            resetBuffers();
            workBitmap = ImageCache.getInstance().getEditBitmap().copy(
                    Bitmap.Config.ARGB_8888, true);
            // Forces applyBeautyFilters to run every type, even with a zero value or no faceInfo.
            drawingUnselected = true;
            // Baking needs one face-info entry per selfie face and an instanceCount below the face
            // count; otherwise the unmodified copy becomes lastId.
            if (selfieFaces != null && faceInfos != null && faceInfos.size() == selfieFaces.size()
                    && instanceCount < faceInfos.size()) {
                for (int i = 0; i < selfieFaces.size(); i++) {
                    // Skips the selected face, faces whose parameters are all zero, and faces
                    // without face details.
                    if (i != instanceCount && hasAnyAdjustment(i) && faceInfos.get(i).getFaceInfos() != null) {
                        setHistoryList(i);
                        int iniId = GlUtils.loadTexture(workBitmap);
                        initFaceInfo(faceInfos.get(i), workBitmap);
                        // callback false stops after the face passes, so sharpen, contrast and
                        // exposure are not baked into the bitmap.
                        int endId = applyBeautyFilters(iniId, false);
                        // The result is drawn at the bitmap's own size, so readPixels below reads
                        // back an image of the same dimensions.
                        tempBuffer.bind(workBitmap.getWidth(), workBitmap.getHeight());
                        GLES20.glViewport(0, 0, workBitmap.getWidth(), workBitmap.getHeight());
                        blendFilter.renderTexture(null, null, endId);
                        BitmapUtil.recycle(workBitmap);
                        int width = workBitmap.getWidth();
                        int height = workBitmap.getHeight();
                        Bitmap bitmap = null;
                        try {
                            bitmap = GlUtils.readPixels(0, 0, width, height);
                        } catch (Exception e) {
                        }
                        workBitmap = bitmap;
                        tempBuffer.unbind();
                        deleteTexture(endId);
                        deleteTexture(iniId);
                        // Each face then starts with freshly built face filters and buffers.
                        recreateFilters();
                        resetBuffers();
                    }
                }
                // The selected face's history and face info are set last, against the bitmap that
                // now carries every other face's adjustments.
                setHistoryList(instanceCount);
                initFaceInfo(faceInfos.get(instanceCount), workBitmap);
                lastId = GlUtils.loadTexture(workBitmap);
                BitmapUtil.recycle(workBitmap);
                onInit();
                drawingUnselected = false;
            } else {
                lastId = GlUtils.loadTexture(workBitmap);
            }
            if (drawFinish != null) {
                drawFinish.onFinish();
            }
        } catch (Exception e) {
            Log.e("drawUnSelectFaces", String.valueOf(e.getMessage()));
            drawingUnselected = false;
            loadTextureIfNeeded();
        }
    }

    public boolean drawingUnselected;
    /**
     * Runs each BeautyType in enum order on texture and returns the final texture id. index counts
     * only passes that produced a new texture, so a skipped or failed pass keeps the alternation.
     * For example, if the first two passes both run, the first writes bufferA at index 0 and the
     * second bufferB at index 1, and the next writes bufferA again. With callback true, the colour
     * passes carry on the same alternation.
     */
    public synchronized int applyBeautyFilters(int texture, boolean callback) {
        int index = 0;
        for (BeautyType beauty : BeautyType.values()) {
            // zero-strength types are skipped unless the unselected faces are being drawn
            if (beauty.getValue() == 0 || faceInfo == null) {
                if (!drawingUnselected) continue;
            }
            // alternate between the two buffers so each pass reads the previous output
            FrameBuffer tempBuffer = (index % 2 == 0) ? bufferA : bufferB;

            int input = texture;
            float factor = beauty.getValue();
            switch (beauty) {
                // Matte runs at 80% of the type's value, so 0.5 becomes 0.4; an exception leaves
                // the texture and index unchanged.
                case MATTE:
                    try {
                        matteFilter.processFace(matteFilter.faceInfo, null, texture);
                        texture = matteFilter.sizeFilter.renderWithProtect(texture, matteFilter.faceTexture,
                                matteFilter.maskTexture, true, factor * .8f, tempBuffer);
                    } catch (Exception e) {
                    }
                    break;
                case EVEN:
                    texture = evenFilter.getEvenTexture(texture, factor, tempBuffer);
                    break;
                case CLEANSER:
                    // Cleanser runs only once a mask texture exists; -1 means none.
                    if (cleanserFilter.maskTexture != -1) {
                        Log.e("getTexture", texture + "," + cleanserFilter.maskTexture);
                        texture = cleanserFilter.sizeTracker.renderWithStrength(texture, cleanserFilter.maskTexture, factor, tempBuffer);
                    }
                    break;
                case SMOOTH:
                    smoothFilter.processFace(smoothFilter.faceInfo, null, texture);
                    texture = smoothFilter.sizeFilter.renderWithStrength(texture, smoothFilter.texture, factor, tempBuffer);
                    break;
                case TEXTURE:
                    skinTextureFilter.processFace(skinTextureFilter.faceInfo, null, texture);
                    texture = skinTextureFilter.renderer.renderWithStrength(texture, skinTextureFilter.faceTexture, factor, tempBuffer);
                    break;
                case BRIGHTEN:
                    texture = brightenFilter.render(texture, factor, tempBuffer);
                    break;
                case EYEBAG:
                    texture = eyeBagFilter.renderEyeBag(texture, factor, tempBuffer);
                    break;
                case HIGHLIGHT:
                    try {
                        highlightFilter.processFace(highlightFilter.faceInfo, null, texture);
                        texture = highlightFilter.sizeFilter.renderWithProtect(texture, highlightFilter.faceTexture,
                                highlightFilter.maskTexture, true, factor, tempBuffer);
                    } catch (Exception e) {
                    }
                    break;
                case NASOLABIAL:
                    texture = nasolabialFilter.render(texture, factor, tempBuffer);
                    break;
                // Teeth run at 90% of the value, and protection is on only when a mask texture
                // exists.
                case TEETH:
                    try {
                        teethFilter.processFace(teethFilter.faceInfo, null, texture);
                        texture = teethFilter.renderer.renderWithProtect(texture, teethFilter.resultTexture,
                                teethFilter.maskTexture, teethFilter.maskTexture != -1,
                                .9f * factor, tempBuffer);
                    } catch (Exception e) {
                    }
                    break;
            }
            // Comparing ids shows whether the pass drew; passes that skip or throw return their
            // input and don't advance the alternation.
            if (texture != input) index++;
        }

        // drawUnselectedFaces passes false, which leaves the colour passes to the chain that
        // onInit and getCacheId run.
        if (!callback) return texture;
        // Three fixed passes in order, sharpen, contrast and exposure, each taking its
        // koloroParams percentage divided by 100.
        for (int index2 = 0; index2 < 3; index2++) {

            FrameBuffer buffer = index % 2 == 0 ? bufferA : bufferB;
            int input = texture;
            switch (index2) {
                case 0:
                    try {
                        // Sharpen binds the target itself at the sharpen filter's own size and
                        // takes the buffer's texture as its output.
                        buffer.bind(sharpenFilter.width, sharpenFilter.height);
                        GLES20.glViewport(0, 0, sharpenFilter.width, sharpenFilter.height);
                        sharpenFilter.draw(texture, koloroParams.sharpenValue / 100f);
                        buffer.unbind();
                        texture = buffer.getTexture();
                    } catch (Exception e) {
                    }
                    break;
                case 1:
                    texture = contrastFilter.render(texture, koloroParams.contrastValue / 100f, buffer);
                    break;
                case 2:
                    texture = exposureFilter.render(texture, koloroParams.exposureValue / 100f, buffer);
                    break;
            }
            if (texture != input) index++;
        }

        return texture;
    }

    public void setCacheCallback(CacheCallback cacheCallback) {
        this.cacheCallback = cacheCallback;
    }

    /**
     * Turns a view x position into subLine by removing the left inset and translateX, adding
     * MathUtils.interpolate(currentScale, 1, targetX, 2), and dividing by the content width times
     * currentScale; setSubLine then posts a redraw.
     */
    public void setCenterX(float centerX) {
        float startX = offsetX;
        // Content width inside the insets, e.g. a 1080-wide view with offsetX 40 gives 1000.
        float targetX = getWidth() - 2*offsetX;
        float relativeX = (centerX - startX + MathUtils.interpolate(currentScale, 1, targetX, 2) - translateX) / (targetX *currentScale);
        setSubLine(relativeX);
    }

    public void setSubLine(float subLine) {
        this.subLine = subLine;
        postToRenderThread(new TextureTask(this, 0));
    }

    public interface CacheCallback {
        void onFinish();
    }

    /**
     * Stores the face for applyBeautyFilters and gives each filter the original bitmap's size plus
     * the face and its source bitmap, with -1 as the texture. One try surrounds the loop, so a
     * throw logs and leaves the remaining filters unprepared.
     */
    public void initFaceInfo(FaceInfoBean faceInfoBean, Bitmap origin) {
        try {
            this.faceInfo = faceInfoBean;
            for (BaseFaceFilter filter : filters) {
                filter.imageWidth = ImageCache.getInstance().getOriginalBitmap().getWidth();
                filter.imageHeight = ImageCache.getInstance().getOriginalBitmap().getHeight();
                filter.processFace(faceInfoBean, origin, -1);
            }
        } catch (Exception e) {
            LogHelper.logError("initFaceInfo: ", e, "AutoBeautyTextureView");
        }

    }


    /**
     * Treats both -1 and 0 as no texture: lastId is filled from the edit bitmap and
     * currentFaceIndex from the original bitmap.
     */
    public void loadTextureIfNeeded() {
        if (lastId == -1 || lastId == 0) {
            lastId = GlUtils.loadTexture(ImageCache.getInstance().getEditBitmap());
            Log.e("AutoBeautyTextureView", "loadTextureIfNeeded: " + lastId);

        }

        if (currentFaceIndex == -1 || currentFaceIndex == 0) {
            currentFaceIndex = GlUtils.loadTexture(ImageCache.getInstance().getOriginalBitmap());
        }
    }

    /**
     * True when face i has any nonzero selfie parameter; the division by 100 doesn't change the
     * result, so an acneValue of 30 alone returns true, and the leading 0 entry never counts.
     */
    public boolean hasAnyAdjustment(int i) {
        SelfieFaceInfo face = selfieFaces.get(i);
        float[] values = {
                0,
                face.selfieParam.acneValue / 100f,
                face.selfieParam.smoothValue / 100f,
                face.selfieParam.evenValue / 100f,
                face.selfieParam.textureValue / 100f,
                face.selfieParam.teethValue / 100f,
                face.selfieParam.eyeBagValue / 100f,
                face.selfieParam.nasolabialValue / 100f,
                face.selfieParam.brightenValue / 100f,
                face.selfieParam.highlightValue / 100f,
                face.selfieParam.matteValue / 100f
        };

        for (float v : values) {
            if (v != 0) return true;
        }
        return false;
    }

    /**
     * Frees the face filters, renderers and buffers, drops pending render-thread messages, quits
     * that thread's looper and sets renderHandler to null.
     */
    public void releaseResources() {
        for (BaseFaceFilter filter : filters) {
            filter.release();
        }
        if (blendFilter != null) blendFilter.release();
        if (sharpenFilter != null) sharpenFilter.release();
        if (contrastFilter != null) contrastFilter.release();
        if (exposureFilter != null) exposureFilter.release();
        if (renderFilter != null) renderFilter.release();

        if (bufferA != null) bufferA.destroy();
        if (bufferB != null) bufferB.destroy();
        if (tempBuffer != null) tempBuffer.destroy();

        if (renderHandler != null) {
            renderHandler.removeCallbacksAndMessages(null);
        }
        if (renderHandler != null) {
            renderHandler.getLooper().quit();
            renderHandler = null;
        }

    }

    /**
     * Releases and rebuilds the ten face filters in the same list order as onRelease; the blend,
     * render, sharpen, contrast and exposure renderers are kept.
     */
    public final void recreateFilters() {
        for (BaseFaceFilter filter : filters) {
            filter.release();
        }
        cleanserFilter = new SmoothFilter(getContext(), getWidth(), getHeight());
        smoothFilter =  new SmoothBeautyFilter(getContext(), getWidth(), getHeight());
        skinTextureFilter =  new TeethMaskFilter(getContext(), getWidth(), getHeight());
        teethFilter = new TeethWhitenFilter(getContext());
        highlightFilter = new MergeBeautyFilter(getContext(), getWidth(), getHeight());
        matteFilter = new AutoBeautyFilter(getContext(), getWidth(), getHeight());
        evenFilter = new MergeFilter(getContext(), getWidth(), getHeight());
        eyeBagFilter = new EyeBagFilter(getContext());
        nasolabialFilter = new FirmBeautyFilter(getContext());
        brightenFilter = new BrightenEyesFilter();
        filters = Arrays.asList(
                cleanserFilter,
                smoothFilter,
                skinTextureFilter,
                teethFilter,
                eyeBagFilter,
                nasolabialFilter,
                brightenFilter,
                matteFilter,
                evenFilter,
                highlightFilter
        );
    }

    /**
     * Destroys any existing framebuffers before making three new ones, so each image starts with
     * fresh pass targets.
     */
    public final void resetBuffers() {
        if (bufferA != null) bufferA.destroy();
        if (bufferB != null) bufferB.destroy();
        if (tempBuffer != null) tempBuffer.destroy();
        bufferA = new FrameBuffer(0);
        bufferB = new FrameBuffer(0);
        tempBuffer = new FrameBuffer(0);
    }

    public void requestRedraw() {
        postToRenderThread(new TextureTask(this, 1));
    }
}
