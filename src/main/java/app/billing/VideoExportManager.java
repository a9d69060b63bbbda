/*
 * Shared state and steps for turning one or two photos into a video from a JSON template.
 * loadTemplate parses templates and caches them by asset path. The caller sets template,
 * firstBitmap and secondBitmap, then prepareTextures fills every shader texture still lacking a
 * bitmap; on enhance templates it also finds the main face and sets scale, offsets, angle and face
 * centre. onExportFinished stops both encoders, moves the result to outputPath, adds it to the
 * media store, records its Uri per template id and posts a ShareActivityRunnable.
 */
package app.billing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.filter.GPUImageGaussianBlurFilter;
import com.velnoza.enhancefox.filter.Rotation;
import com.velnoza.enhancefox.gpuimage.GPUImage;
import com.velnoza.enhancefox.gpuimage.GpuImageRenderer;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.callback3.ShareActivityRunnable;
import app.facenative.FaceNative;
import video.export.ExportSession;
import video.export.MediaExporter;
import app.exporter.ExportResultHandler;
import app.facedetect.FaceDetector;
import app.gpu.FilterSwapTask;
import app.util2.AppUtils;
import app.album.listener.TimestampUtil;
import app.beauty3.LogHelper;
import com.google.gson.reflect.TypeToken;
import app.album.listener.ScaleUtils;
import com.google.gson.Gson;

public class VideoExportManager implements ExportSession.ExportSessionListener, MediaExporter.MediaExporterListener, ExportResultHandler {

    /**
     * Built eagerly; getInstance only makes a new one if this field has been set to null, so all
     * callers share the fields below.
     */
    public static VideoExportManager instance = new VideoExportManager();
    /**
     * Must be a ShareActivity when set, because onExportFinished casts it to one.
     */
    public ExportListener listener;
    /**
     * Final location of the video; the finished temporary file is renamed to this path.
     */
    public String outputPath;
    /**
     * firstBitmap decides the layout of both media textures and feeds face detection; secondBitmap
     * fills media_2 and, on enhance templates, the blurred background of media_1.
     */
    public Bitmap firstBitmap, secondBitmap;
    /**
     * cancelExport flags each encoder as cancelled and then sets it to null.
     */
    public ExportSession videoEncoder;
    public MediaExporter audioEncoder;
    public VideoTemplate template;
    /**
     * Zoom for the detected face, capped at 2 by prepareTextures; offsetX and offsetY are pixel
     * shifts inside the 720x1280 frame, and angle is the chosen face's angle.
     */
    public float scale = 2;
    public float offsetX = 0, offsetY = 0, angle = 0;
    /**
     * Face centre divided by 720 and 1280; a centre at (360, 640) gives 0.5 and 0.5.
     */
    public float faceX = 0, faceY = 0;
    /**
     * Set once detection has run on an enhance template, even when no face was found, so later
     * media_1 textures skip detection.
     */
    public boolean faceDetected = false;
    /**
     * Parsed templates keyed by asset path, so each asset that parses is read only once.
     */
    public HashMap<String, VideoTemplate> templateCache = new HashMap<>();
    /**
     * Media store Uris of finished exports, keyed by templateId.
     */
    public HashMap<String, Uri> exportedUris = new HashMap<>();

    public static VideoExportManager getInstance() {
        if (instance == null) {
            instance = new VideoExportManager();
        }
        return instance;
    }

    /**
     * Returns the cached template when present; otherwise it reads the asset text and parses it
     * with Gson. A read failure returns null and caches nothing, so the next call tries the asset
     * again.
     */
    public VideoTemplate loadTemplate(String path) {
        VideoTemplate template2 = templateCache.get(path);
        if (template2 != null) return template2;
        String json;
        try {
            json = FileUtil.readText(BaseApplication.appContext.getAssets().open(path));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        VideoTemplate videoTemplate = new Gson().fromJson(json, new TypeToken<VideoTemplate>() {
        }.getType());
        templateCache.put(path, videoTemplate);
        return videoTemplate;
    }

    /**
     * Uri of the last export for the current template, or null when there is no template or
     * nothing was exported under its id.
     */
    public Uri getExportedUri() {
        if (exportedUris != null && template != null) {
            return exportedUris.get(template.templateId);
        }
        return null;
    }

    /**
     * Encoders are released for every code, but only code 1 goes on; o must then be the String
     * path of the written file.
     */
    public void onExportFinished(int code, Object o) {
        cancelExport();
        if (code == 1) {
            String path = (String) o;
            File file = new File(path);
            final File newFile = new File(outputPath);
            // The media store entry is created from outputPath, so the rename must happen first.
            file.renameTo(newFile);

            String name = MediaUtil.albumRelativePath;
            // The display name is timestamp text ending in .mp4, stored under the app's album
            // folder.
            String fileName = TimestampUtil.buildTimestampedText(new StringBuilder(), "", ".mp4");
            Uri uri = FileUtils.insertVideoUri(BaseApplication.appContext, outputPath,
                    name, fileName);
            // Without a template there is no key, so the Uri is not recorded, but the share step
            // still runs.
            if (uri != null && template != null) {
                exportedUris.put(template.templateId, uri);
            }

            if (listener != null) {
                // The share step is posted to the main thread rather than run here, with action
                // code 8.
                HandlerUtil.runOnMainDelayed(new ShareActivityRunnable((ShareActivity) listener,
                        8), 0);
            }
        }
    }

    /**
     * Flags both encoders as cancelled, stops their writer and muxer, then drops the references so
     * the next export starts with none; a second call finds nothing to do.
     */
    public final void cancelExport() {
        if (videoEncoder != null) {
            videoEncoder.cancelled = true;
            if (videoEncoder.writer != null)
                videoEncoder.writer.stopped = true;
            videoEncoder = null;
        }
        if (audioEncoder != null) {
            audioEncoder.cancelled = true;
            if (audioEncoder.muxer != null)
                audioEncoder.muxer.stopped = true;
            audioEncoder = null;
        }
    }

    public interface ExportListener {

    }

    /**
     * Fills only textures whose bitmap is still null, so calling it again leaves earlier results
     * alone. template must be set. Media textures need firstBitmap, and media_2 and enhance
     * templates also need secondBitmap. Template videos are copied out of the assets first.
     */
    public void prepareTextures() {
        if (template.videos != null && template.videos.size() > 0) {
            try {
                // The loop sits inside the try, so the first failing copy skips the remaining ones
                // and is only logged.
                for (int i = 0; i < template.videos.size(); i++) {
                    // Each video keeps its relative path under the external files directory, e.g.
                    // video/mask_video/a.mp4 in both places.
                    String path = "video/mask_video/" + template.videos.get(i).video;
                    FileUtil.copyAsset(BaseApplication.appContext, path,
                            BaseApplication.appContext.getExternalFilesDir(null) + File.separator + path);
                }
            } catch (Exception e) {
                LogHelper.logError("updateShader: ", e, "VideoExportManager");
            }
        }

        // Each shader gets one anti-aliased Paint, used for all of its textures' drawing.
        for (int i = 0; i < template.shaders.size(); i++) {
            Shader shader = template.shaders.get(i);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (int j = 0; j < shader.textures.size(); j++) {
                Texture texture = shader.textures.get(j);
                Log.e("VideoExportManager", "updateShader: " + texture.keyPath
                        + " " + texture.bitmap);
                if (texture.bitmap == null) {
                    if ("sticker".equals(texture.type)) {
                        Bitmap stickerBitmap = null;
                        try {
                            // Opening and closing the asset first makes a missing sticker throw
                            // before decoding; the texture parameters are set either way.
                            BaseApplication.appContext.getAssets().open("video/sticker/" + texture.image).close();
                            stickerBitmap = EncryptShaderUtil.instance.getImageFromAsset("video/sticker/" + texture.image);
                        } catch (Exception e) {
                            // a missing or unreadable sticker leaves the bitmap null
                        }
                        texture.bitmap = stickerBitmap;
                        texture.p = new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0};
                    } else if ("media".equals(texture.type)) {
                        // Media textures are laid out for a fixed 720x1280 frame.
                        int width2 = 720;
                        int height2 = 1280;
                        float s = ScaleUtils.computeScale(firstBitmap.getHeight() * 1f,
                                firstBitmap.getWidth() * 1f, width2 * 1f, height2 * 1f);
                        // Height over width of firstBitmap, e.g. 1080 wide by 2340 high gives
                        // about 2.17; this one ratio also chooses the layout for media_2.
                        float ratio = firstBitmap.getHeight() * 1f / firstBitmap.getWidth() * 1f;
                        // Above 1.65 the source bitmap itself becomes the texture, with s from
                        // ScaleUtils as the second parameter; otherwise a new 720x1280 bitmap is
                        // composed.
                        if (ratio > 1.65) {
                            if ("media_1".equals(texture.keyPath)) {
                                texture.bitmap = firstBitmap;
                            } else if ("media_2".equals(texture.keyPath)) {
                                texture.bitmap = secondBitmap;
                            }
                            texture.p = new float[]{1.0f, s, 0.5f, 0.5f, 0};
                        } else {
                            // rectF starts as the full frame and is adjusted by cropToFill for
                            // firstBitmap's size; it is the target of the sharp image, which is
                            // drawn over a blurred full-frame background, for media_2 as well.
                            RectF rectF = new RectF(0, 0, width2, height2);
                            AppUtils.cropToFill(rectF, firstBitmap.getWidth(), firstBitmap.getHeight());

                            Bitmap clipBitmap = Bitmap.createBitmap(width2,
                                    height2, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(clipBitmap);
                            final RectF rect = new RectF(0, 0, width2, height2);

                            if ("media_1".equals(texture.keyPath)) {
                                if (template != null) {
                                    if (template.isEnhance) {
                                        // rect3 starts as the whole source and is adjusted by
                                        // cropRectToFill for 720x1280; that part of the blurred
                                        // copy is stretched over the whole frame.
                                        final Rect rect3 = new Rect(0, 0,
                                                secondBitmap.getWidth(), secondBitmap.getHeight());
                                        RectF blurRect = new RectF(0, 0, width2, height2);
                                        AppUtils.cropRectToFill(rect3, blurRect.width(),
                                                blurRect.height());
                                        // The blurred copy is recycled right after drawing; if it
                                        // is not valid, the background stays transparent.
                                        Bitmap blurBitmap = applyBlur(secondBitmap);
                                        if (BitmapUtil.isBitmapValid(blurBitmap)) {
                                            canvas.drawBitmap(blurBitmap, rect3, rect, paint);
                                            BitmapUtil.recycleBitmap(blurBitmap);
                                        }
                                    } else {
                                        final Rect rect3 = new Rect(0, 0,
                                                firstBitmap.getWidth(), firstBitmap.getHeight());
                                        RectF rect5 = new RectF(0, 0, width2, height2);
                                        AppUtils.cropRectToFill(rect3, rect5.width(),
                                                rect5.height());
                                        Bitmap blurBitmap = applyBlur(firstBitmap);
                                        if (BitmapUtil.isBitmapValid(blurBitmap)) {
                                            canvas.drawBitmap(blurBitmap, rect3, rect, paint);
                                            BitmapUtil.recycleBitmap(blurBitmap);
                                        }
                                    }
                                }
                                // The sharp image is drawn after the blur so it sits on top.
                                canvas.drawBitmap(firstBitmap, null, rectF, paint);
                                // 找脸
                                if (!faceDetected) {
                                    if (template != null) {
                                        if (template.isEnhance) {
                                            // Detection runs on the composed 720x1280 bitmap, so
                                            // face boxes are in frame pixels.
                                            byte[] ph = BitmapUtil.toRgbBytes(clipBitmap);
                                            ArrayList<FaceInfoBean> faceBeans = null;
                                            FaceNative.init();
                                            float[] infos = FaceNative.nativeDetectAnim(ph,
                                                    clipBitmap.getWidth(), clipBitmap.getHeight());
                                            // infos[0] is the face count. Face n uses offsets from
                                            // n*216+1: 4 values go to blendshapes and 216 values
                                            // from n*216+5 go to landmarks. For face 1,
                                            // blendshapes are infos[217..220] and landmarks start
                                            // at infos[221]. Only faces whose whole block is in
                                            // infos are read.
                                            if (infos != null && infos.length >= 10) {
                                                faceBeans = new ArrayList();
                                                for (int at = 0; at < infos[0] && 1 + (at + 1) * 216 <= infos.length; ++at) {
                                                    // temp holds 1 followed by the face's 216 values
                                                    // starting at its blendshapes, and is stored as the
                                                    // face's anim infos.
                                                    float[] temp = new float[217];
                                                    temp[0] = 1;
                                                    System.arraycopy(infos, at * 216 + 1, temp, 1, 216);
                                                    float[] landmarks = Arrays.copyOfRange(infos,
                                                            at * 216 + 5, (at + 1) * 216 + 5);
                                                    float[] blendshapes = Arrays.copyOfRange(infos,
                                                            at * 216 + 1, at * 216 + 5);
                                                    // Landmarks are reordered before the face info is
                                                    // built, and the result is marked with
                                                    // setDetect106(false).
                                                    landmarks = FaceDetector.reorderLandmarks(landmarks);
                                                    FaceInfoBean faceInfoBean = FaceDetector.buildFaceInfo(landmarks,
                                                            blendshapes, true);
                                                    faceInfoBean.setDetect106(false);
                                                    FaceInfoAnimBean faceInfoAnimBean = new FaceInfoAnimBean(faceInfoBean);
                                                    faceInfoAnimBean.setFaceAnimInfos(temp);
                                                    faceBeans.add(faceInfoAnimBean);
                                                }
                                            }
                                            if (faceBeans != null && faceBeans.size() > 0) {
                                                float defaultScale = 2;
                                                // The first face is the default. Another face
                                                // replaces it only if its box is under 650 on both
                                                // sides and larger in area; boxes of 100x100,
                                                // 300x300 and 700x700 pick the 300x300 one.
                                                FaceInfoBean faceBean = faceBeans.get(0);
                                                for (FaceInfoBean faceInfoBean : faceBeans) {
                                                    if (faceBean != faceInfoBean && faceInfoBean.getRectF().width() < 650
                                                            && faceInfoBean.getRectF().height() < 650) {
                                                        if (faceInfoBean.getRectF().width() * faceInfoBean.getRectF().height() >
                                                                faceBean.getRectF().width() * faceBean.getRectF().height()) {
                                                            faceBean = faceInfoBean;
                                                        }
                                                    }
                                                }
                                                // The clip is 720 wide, so ratio2 is 1 here.
                                                float ratio2 = rect.width() / clipBitmap.getWidth();

                                                RectF faceRect = faceBean.getRectF();
                                                // The zoom fits the face box to the frame and is
                                                // capped at 2: a 400x500 face gives min(1.8, 2.56) =
                                                // 1.8, while a 200x200 face gives 3.6 and is capped
                                                // to 2.
                                                float scaleX = 720 / faceRect.width() / ratio2;
                                                float scaleY = 1280 / faceRect.height() / ratio2;
                                                scale = Math.min(scaleX, scaleY);
                                                scale = Math.min(scale, defaultScale);

                                                float x = clipBitmap.getWidth() / 2f - faceRect.centerX(); // 将图片中人脸居中
                                                float y = clipBitmap.getHeight() / 2f - faceRect.centerY();
                                                // The shift that moves the face centre to the frame
                                                // centre is multiplied by the zoom.
                                                x = x * ratio2 * scale;
                                                y = y * ratio2 * scale;
                                                // 在人与位置居中后，上下左右边是否超过界限，如超过，则重新处理位置，保证不出现空白
                                                float l = rect.centerX() - rect.width() / 2f * scale;
                                                float t = rect.centerY() - rect.height() / 2f * scale;
                                                float r = rect.centerX() + rect.width() / 2f * scale;
                                                float b = rect.centerY() + rect.height() / 2f * scale;
                                                // Each check pulls the shift back so the zoomed
                                                // frame still covers that edge, and later checks
                                                // override earlier ones. At zoom 2, l is -360 and r
                                                // is 1080, so x stays within -360 to 360; a face
                                                // centre at x 100 gives 520, clamped to 360.
                                                if (x + l > 0) {
                                                    x = -l;
                                                }
                                                if (y + t > 0) {
                                                    y = -t;
                                                }
                                                if (x + r < width2) {
                                                    x = width2 - r;
                                                }
                                                if (y + b < height2) {
                                                    y = height2 - b;
                                                }
                                                offsetX = x;
                                                offsetY = y;
                                                angle = faceBean.getAngle();
                                                faceX = faceRect.centerX() / (width2 * 1f);
                                                faceY = faceRect.centerY() / (height2 * 1f);
                                            }
                                            faceDetected = true;
                                        }
                                    }
                                }
                            } else if ("media_2".equals(texture.keyPath)) {
                                // media_2 is composed like media_1 but always from secondBitmap,
                                // with no face detection.
                                final Rect rect3 = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());
                                RectF rect5 = new RectF(0, 0, width2, height2);
                                AppUtils.cropRectToFill(rect3, rect5.width(), rect5.height());
                                Bitmap blurBitmap = applyBlur(secondBitmap);
                                if (BitmapUtil.isBitmapValid(blurBitmap)) {
                                    canvas.drawBitmap(blurBitmap, rect3, rect, paint);
                                    BitmapUtil.recycleBitmap(blurBitmap);
                                }
                                canvas.drawBitmap(secondBitmap, null, rectF, paint);
                            }
                            // The composed frame becomes the texture, with the same parameters as
                            // a sticker.
                            texture.bitmap = clipBitmap;
                            texture.p = new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0};
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new Gaussian-blurred copy at blur progress 100, made by an offscreen GPUImage. The
     * image and filter are released before returning, and the caller owns the result and recycles
     * it after drawing.
     */
    public static Bitmap applyBlur(Bitmap bitmap) {
        //高斯模糊,glsl着色器
        GPUImageGaussianBlurFilter gaussianBlurFilter = new GPUImageGaussianBlurFilter();
        gaussianBlurFilter.setProgress(100);
        GPUImage gpuI = new GPUImage(BaseApplication.appContext);
        gpuI.filter = gaussianBlurFilter;
        GpuImageRenderer renderer = gpuI.renderer;
        // The blur filter is installed through a task queued on the renderer before rendering
        // starts.
        renderer.runOnDraw(new FilterSwapTask(renderer, gaussianBlurFilter));
        gpuI.requestRender();
        gpuI.setRotation(Rotation.NORMAL, false, true);
        Bitmap outputBitmap = gpuI.getBitmapWithFilterApplied(bitmap);
        gpuI.deleteImage();
        gaussianBlurFilter.destroy();

        return outputBitmap;
    }
}
