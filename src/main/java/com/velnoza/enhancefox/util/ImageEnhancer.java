/*
 * Runs bitmaps through GPU filter chains for colorize, dehaze, enhance, temperature and smart
 * denoise, and supplies default parameter sets. Each pipeline lazily creates its own static
 * GPUImage, applies a filter from FilterFactory and reads the result back. It then calls
 * deleteImage and destroys the filter, so no filter outlives its call; applyEnhance and
 * applyTemperature share enhanceGpu. Large images are denoised in four overlapping tiles,
 * recursively while a tile stays large, and stitched onto a new canvas.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.filter.FilterFactory;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.gpuimage.GPUImage;
import com.velnoza.enhancefox.filter.GPUImageSmartDeNoiseFilter;
import com.velnoza.enhancefox.filter.Rotation;
import com.velnoza.enhancefox.model.EnhanceParam;

import app.enhance.EnhanceManager;
import app.gpu.FilterSwapTask;
import app.model.ColorizeParam;
import app.model.DeHazeParams;

public class ImageEnhancer {
    /**
     * Each of these starts null, is created on first use by its matching method and is reused by
     * every later call.
     */
    public static GPUImage enhanceGpu;
    public static GPUImage denoiseGpu;
    public static GPUImage colorizeGpu;
    public static GPUImage dehazeGpu;

    // ==================== Colorize ====================

    public static Bitmap applyColorize(Bitmap source, ColorizeParam param) {
        if (colorizeGpu == null) {
            colorizeGpu = new GPUImage(BaseApplication.appContext);
        }

        // The colorize group is built for this source's width and height, so a fresh filter is
        // made on every call instead of being reused across sizes.
        GPUImageFilter colorizeFilter = FilterFactory.getInstance().getColorizeFilterGroup(source.getWidth(), source.getHeight(), param);
        colorizeGpu.setFilter(colorizeFilter);
        colorizeGpu.setRotation(Rotation.NORMAL, false, true);

        Bitmap result = colorizeGpu.getBitmapWithFilterApplied(source);
        // Frees the GPU-side image and the filter once the result has been read back, leaving
        // colorizeGpu ready for the next call.
        colorizeGpu.deleteImage();
        colorizeFilter.destroy();
        return result;
    }

    public static ColorizeParam defaultColorizeParam() {
        ColorizeParam p = new ColorizeParam();
        p.exposure = 54;
        p.contrast = 55;
        p.ambiance = 75;
        p.temperature = 40;
        p.vibrance = 58;
        p.saturation = 55;
        return p;
    }

    // ==================== Dehaze ====================

    public static Bitmap applyDehaze(Bitmap source, DeHazeParams param) {
        if (dehazeGpu == null) {
            dehazeGpu = new GPUImage(BaseApplication.appContext);
        }

        GPUImageFilter dehazeFilter = FilterFactory.getInstance().getDehazeFilterGroup(param);
        dehazeGpu.setFilter(dehazeFilter);

        Bitmap result = dehazeGpu.getBitmapWithFilterApplied(source);
        dehazeGpu.deleteImage();
        dehazeFilter.destroy();
        return result;
    }

    // ==================== Enhance ====================

    public static Bitmap applyEnhance(Bitmap source, Bitmap tonalBitmap, EnhanceParam param, boolean isActive) {
        if (enhanceGpu == null) {
            enhanceGpu = new GPUImage(BaseApplication.appContext);
        }

        // tonalBitmap and isActive go straight to FilterFactory; enhanceBasic and enhanceWithFlag
        // both pass null for tonalBitmap.
        GPUImageFilter filterGroup = FilterFactory.getInstance().getEnhanceFilterGroup(param, tonalBitmap, isActive);
        enhanceGpu.setFilter(filterGroup);

        Bitmap result = enhanceGpu.getBitmapWithFilterApplied(source);
        enhanceGpu.deleteImage();
        filterGroup.destroy();
        return result;
    }

    /**
     * Passes no tonal bitmap and isActive false.
     */
    public static Bitmap enhanceBasic(Bitmap source, EnhanceParam param) {
        return applyEnhance(source, null, param, false);
    }

    public static Bitmap enhanceWithFlag(Bitmap source, EnhanceParam param, boolean isActive) {
        return applyEnhance(source, null, param, isActive);
    }

    /**
     * Returns a new object on every call, so callers may change its values freely.
     */
    public static EnhanceParam defaultEnhanceParam() {
        EnhanceParam p = new EnhanceParam();
        p.structureValue = 60;
        p.sharpenValue = 83;
        p.contrastValue = 55;
        p.ambianceValue = 55;
        p.clarityValue = 68;
        p.filterValue = 100;
        return p;
    }

    public static Bitmap applyTemperature(Bitmap source) {
        if (enhanceGpu == null) {
            enhanceGpu = new GPUImage(BaseApplication.appContext);
        }

        GPUImageFilter filterGroup = FilterFactory.getInstance().getTempFilterGroup();
        enhanceGpu.setFilter(filterGroup);

        Bitmap result = enhanceGpu.getBitmapWithFilterApplied(source);
        enhanceGpu.deleteImage();
        filterGroup.destroy();
        return result;
    }

    /**
     * Type 1 and every type other than 2 return defaultEnhanceParam(); type 2 builds a new
     * EnhanceParam with the same six values.
     */
    public static EnhanceParam getPresetParam(int presetType) {
        if (presetType == 1) {
            return defaultEnhanceParam();
        } else if (presetType == 2) {
            EnhanceParam p = new EnhanceParam();
            p.structureValue = 60;
            p.sharpenValue = 83;
            p.contrastValue = 55;
            p.ambianceValue = 55;
            p.clarityValue = 68;
            p.filterValue = 100;
            return p;
        } else {
            return defaultEnhanceParam();
        }
    }

    /**
     * Differs from defaultEnhanceParam only in sharpenValue, 65 against 83, and clarityValue, 60
     * against 68.
     */
    public static EnhanceParam getLightPresetParam() {
        EnhanceParam p = new EnhanceParam();
        p.structureValue = 60;
        p.sharpenValue = 65;
        p.contrastValue = 55;
        p.ambianceValue = 55;
        p.clarityValue = 60;
        p.filterValue = 100;
        return p;
    }

    // ==================== Denoise ====================

    public static Bitmap denoiseTiled(Bitmap bitmap, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Tiling starts when either side exceeds 1200 px; a 1200×900 image goes straight to
        // denoiseSmart, which applies recycle itself.
        if (width <= 1200 && height <= 1200) {
            return denoiseSmart(bitmap, recycle);
        }

        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        // Each tile covers 52% of each side, so neighbouring tiles overlap by 4%, and only the
        // half nearest each corner is drawn. Example: width 2000 gives tileW 1040 and a half of
        // 1000. The top-right tile starts at x 960, and its drawn part runs from x 40 to 1040 in
        // the tile, which is x 1000 to 2000 in the image.
        int tileW = (width * 52) / 100;
        int tileH = (height * 52) / 100;

        // Top-left tile
        Bitmap tile = Bitmap.createBitmap(bitmap, 0, 0, tileW, tileH);
        Bitmap denoised;
        // Recursion needs both tile sides above 1200, so a 1560×900 tile is denoised whole, while
        // a 3000×3000 image gives 1560×1560 tiles that are split again; true lets the callee
        // recycle the tile.
        if (tile.getWidth() > 1200 && tile.getHeight() > 1200) {
            denoised = denoiseTiled(tile, true);
        } else {
            denoised = denoiseSmart(tile, true);
        }
        // A null denoised tile leaves this quarter of result undrawn.
        if (denoised != null) {
            canvas.drawBitmap(denoised,
                    new Rect(0, 0, width / 2, height / 2),
                    new Rect(0, 0, width / 2, height / 2), null);
            if (!denoised.isRecycled()) denoised.recycle();
        }

        // Top-right tile
        tile = Bitmap.createBitmap(bitmap, width - tileW, 0, tileW, tileH);
        if (tile.getWidth() > 1200 && tile.getHeight() > 1200) {
            denoised = denoiseTiled(tile, true);
        } else {
            denoised = denoiseSmart(tile, true);
        }
        if (denoised != null) {
            // The tile ends at the image's right edge, so its last width/2 columns line up with
            // the image's right half.
            canvas.drawBitmap(denoised,
                    new Rect(denoised.getWidth() - width / 2, 0, denoised.getWidth(), height / 2),
                    new Rect(width / 2, 0, width, height / 2), null);
            if (!denoised.isRecycled()) denoised.recycle();
        }

        // Bottom-left tile
        tile = Bitmap.createBitmap(bitmap, 0, height - tileH, tileW, tileH);
        if (tile.getWidth() > 1200 && tile.getHeight() > 1200) {
            denoised = denoiseTiled(tile, true);
        } else {
            denoised = denoiseSmart(tile, true);
        }
        if (denoised != null) {
            // The tile ends at the image's bottom edge, so its last height/2 rows line up with the
            // image's lower half.
            canvas.drawBitmap(denoised,
                    new Rect(0, denoised.getHeight() - height / 2, width / 2, denoised.getHeight()),
                    new Rect(0, height / 2, width / 2, height), null);
            if (!denoised.isRecycled()) denoised.recycle();
        }

        // Bottom-right tile
        tile = Bitmap.createBitmap(bitmap, width - tileW, height - tileH, tileW, tileH);
        if (tile.getWidth() > 1200 && tile.getHeight() > 1200) {
            denoised = denoiseTiled(tile, true);
        } else {
            denoised = denoiseSmart(tile, true);
        }
        if (denoised != null) {
            canvas.drawBitmap(denoised,
                    new Rect(denoised.getWidth() - width / 2, denoised.getHeight() - height / 2,
                            denoised.getWidth(), denoised.getHeight()),
                    new Rect(width / 2, height / 2, width, height), null);
            if (!denoised.isRecycled()) denoised.recycle();
        }

        // The caller's bitmap is recycled only after all four tiles have been cut from it.
        if (recycle) bitmap.recycle();
        return result;
    }

    public static Bitmap denoiseSmart(Bitmap source, boolean recycle) {
        // The new filter is set on the filter field and also queued as a FilterSwapTask on the
        // renderer's draw queue. setSize then passes the source dimensions before rendering.
        if (denoiseGpu == null) {
            denoiseGpu = new GPUImage(BaseApplication.appContext);
        }

        GPUImageSmartDeNoiseFilter filter = new GPUImageSmartDeNoiseFilter();
        denoiseGpu.filter = filter;
        denoiseGpu.renderer.runOnDraw(new FilterSwapTask(denoiseGpu.renderer, filter));
        denoiseGpu.requestRender();
        denoiseGpu.setRotation(Rotation.NORMAL, false, true);
        filter.setSize(source.getWidth(), source.getHeight());

        Bitmap result = denoiseGpu.getBitmapWithFilterApplied(source);
        // With recycle true the source is recycled right after read-back, so the caller must not
        // use it again; both tiling methods rely on this to free each tile.
        if (recycle) source.recycle();

        denoiseGpu.deleteImage();
        filter.destroy();
        return result;
    }

    /**
     * Tiles exactly like denoiseTiled but checks EnhanceManager.running after each tile is
     * denoised and again after it is drawn. Whenever the flag is true, it recycles the partial
     * result and any live tile bitmaps and returns null, so callers must handle null. A recursive
     * call can also return null, which is then skipped when drawing.
     */
    public static Bitmap denoiseTiledCancellable(Bitmap bitmap, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width <= 1200 && height <= 1200) {
            return denoiseSmart(bitmap, recycle);
        }

        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        int tileW = (width * 52) / 100;
        int tileH = (height * 52) / 100;

        // Top-left tile
        Bitmap tile = Bitmap.createBitmap(bitmap, 0, 0, tileW, tileH);
        Bitmap denoised;
        if (tile.getWidth() > 1200 && tile.getHeight() > 1200) {
            denoised = denoiseTiledCancellable(tile, true);
        } else {
            denoised = denoiseSmart(tile, true);
        }
        // The isRecycled guards matter because denoiseSmart and recursive calls have normally
        // recycled the tile already.
        if (EnhanceManager.running) {
            if (denoised != null && !denoised.isRecycled()) denoised.recycle();
            if (!tile.isRecycled()) tile.recycle();
            if (!result.isRecycled()) result.recycle();
            return null;
        }
        if (denoised != null) {
            canvas.drawBitmap(denoised,
                    new Rect(0, 0, width / 2, height / 2),
                    new Rect(0, 0, width / 2, height / 2), null);
            if (!denoised.isRecycled()) denoised.recycle();
        }
        if (EnhanceManager.running) {
            if (!result.isRecycled()) result.recycle();
            return null;
        }

        // Top-right tile
        tile = Bitmap.createBitmap(bitmap, width - tileW, 0, tileW, tileH);
        if (tile.getWidth() > 1200 && tile.getHeight() > 1200) {
            denoised = denoiseTiledCancellable(tile, true);
        } else {
            denoised = denoiseSmart(tile, true);
        }
        if (EnhanceManager.running) {
            if (denoised != null && !denoised.isRecycled()) denoised.recycle();
            if (!tile.isRecycled()) tile.recycle();
            if (!result.isRecycled()) result.recycle();
            return null;
        }
        if (denoised != null) {
            canvas.drawBitmap(denoised,
                    new Rect(denoised.getWidth() - width / 2, 0, denoised.getWidth(), height / 2),
                    new Rect(width / 2, 0, width, height / 2), null);
            if (!denoised.isRecycled()) denoised.recycle();
        }
        if (EnhanceManager.running) {
            if (!result.isRecycled()) result.recycle();
            return null;
        }

        // Bottom-left tile
        tile = Bitmap.createBitmap(bitmap, 0, height - tileH, tileW, tileH);
        if (tile.getWidth() > 1200 && tile.getHeight() > 1200) {
            denoised = denoiseTiledCancellable(tile, true);
        } else {
            denoised = denoiseSmart(tile, true);
        }
        if (EnhanceManager.running) {
            if (denoised != null && !denoised.isRecycled()) denoised.recycle();
            if (!tile.isRecycled()) tile.recycle();
            if (!result.isRecycled()) result.recycle();
            return null;
        }
        if (denoised != null) {
            canvas.drawBitmap(denoised,
                    new Rect(0, denoised.getHeight() - height / 2, width / 2, denoised.getHeight()),
                    new Rect(0, height / 2, width / 2, height), null);
            if (!denoised.isRecycled()) denoised.recycle();
        }
        if (EnhanceManager.running) {
            if (!result.isRecycled()) result.recycle();
            return null;
        }

        // Bottom-right tile
        tile = Bitmap.createBitmap(bitmap, width - tileW, height - tileH, tileW, tileH);
        if (tile.getWidth() > 1200 && tile.getHeight() > 1200) {
            denoised = denoiseTiledCancellable(tile, true);
        } else {
            denoised = denoiseSmart(tile, true);
        }
        if (EnhanceManager.running) {
            if (denoised != null && !denoised.isRecycled()) denoised.recycle();
            if (!tile.isRecycled()) tile.recycle();
            if (!result.isRecycled()) result.recycle();
            return null;
        }
        if (denoised != null) {
            canvas.drawBitmap(denoised,
                    new Rect(denoised.getWidth() - width / 2, denoised.getHeight() - height / 2,
                            denoised.getWidth(), denoised.getHeight()),
                    new Rect(width / 2, height / 2, width, height), null);
            if (!denoised.isRecycled()) denoised.recycle();
        }

        // The early returns above leave the caller's bitmap alone even when recycle is true; only
        // a full run recycles it here.
        if (recycle) bitmap.recycle();
        return result;
    }
}
