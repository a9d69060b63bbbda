/*
 * Runs face analysis for the current edit round and turns its results into per-face beauty data
 * and on-screen face rects. detectAll queues a callback on the viewport's render thread, which
 * receives a texture id. The callback then saves acne crops, re-detects landmarks on a crop around
 * each face into BeautyDataCache.processedFrames, paints detected moles into a mask for the beauty
 * filter, and finally posts a TaskRunnable to the main thread. decodeFaceRects and showFaceRects
 * read processedFrames, so faces appear only after a detection pass has stored it.
 * obtainPersonBeauty and applySelfieParam write slider values into the RoundBeautyInfo entry for
 * EditStatus.selectedFace, and the shared cache maps are all keyed by roundIndex.
 */
package app.portrait.detect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.duowan.vnnlib.VNN;
import com.weltetec.moledetect.DetectedObj;
import com.weltetec.moledetect.YOLOXDetector;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.bean.MoleInfoBean;
import com.prilaren.prettyo.detect.vnn.VNNHelper;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.image.EditRound;
import com.prilaren.prettyo.model.image.RoundBeautyInfo;
import com.prilaren.prettyo.model.image.RoundPool;

import app.acne.AcneInfo;
import app.asset.BitmapUtils;
import app.asset.ThreadUtils;
import app.asset.UriUtils;
import app.beauty.FaceBeautyFilter;
import app.beauty.ImageDrawer;
import app.beauty.ViewportStage;
import app.beauty.BeautyDataCache;
import app.contrast.TaskRunnable;
import app.crop.FaceCropHelper;
import app.crop.TextureCropper;
import detect.DetectCachePaths;
import app.dialog.DispatchRunnable;
import app.gfx.RenderUtils;
import app.gl.GlEnvironment;
import app.mask.MoleMask;
import app.util2.AppUtils;
import face.overlay.RectOverlayView;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Editor for one image round (roundIndex) whose detection results live in the static
 * BeautyDataCache maps rather than in instance fields, so every method here reads the same
 * per-round state.
 */
public class FaceDetectModule extends BaseRoundEditor {
  /** True from a detection request until its landmark animation has finished. */
  public boolean detecting;
  /** Counts taps on the multi-face switch (ClickHandler action 28). */
  public int faceIndex;

  public FaceDetectModule(BeautyEditActivity activity) {
    super(activity, 1);
  }

  /** Detection result callback; its main-thread follow-up (TaskRunnable kind 23) reaches the module. */
  public abstract class FaceRefreshCallback extends ViewportStage.CaptureCallback {
    /**
     * Lets the main-thread follow-up, which receives this callback, reach the enclosing module
     * instance.
     */
    public final FaceDetectModule module = FaceDetectModule.this;
  }

  /**
   * Does nothing until the presenter exists and its image is ready; otherwise the callback below
   * is wrapped in a DispatchRunnable and queued with postEncode, so onResult runs later with a
   * texture id it can bind to a framebuffer. The rect is passed unchanged to both detectPortrait
   * calls.
   */
  public void detectAll(Rect rect) {
    ImageDrawer drawer = presenter;
    if (drawer != null && drawer.isImageReady()) {
      Log.e("TAG", "detectAll: "+rect );
      ViewportStage stage = presenter.getViewportStage();
      ViewportStage.CaptureCallback callback = new FaceRefreshCallback() {
            @Override
            public void onResult(int id) {
              // The result of this first call is kept in temp but checked only after the acne
              // crops and the second detectPortrait call, so acne work runs even when it returns
              // -1.
              int temp = activity.selfieController.detectPortrait(roundIndex, id, 1,rect);
              // crop the acne area of every face and cache it on disk
              PortraitDetector acneController = activity.selfieController;
              // Element 0 holds the face count, and splitFaceData extracts each face's data from
              // the rest; a missing array or a count of zero or less skips the acne step.
              float[] faceFrames = BeautyDataCache.faceFrames.get(roundIndex);
              if (faceFrames != null && !(faceFrames[0] <= 0.0F)) {
                Size viewSize = acneController.activity.touchState.getDisplaySize();
                // The crop size and GlEnvironment.init are refreshed only when the display size
                // has changed since the last pass.
                if (acneController.cachedWidth != viewSize.getWidth() || acneController.cachedHeight != viewSize.getHeight()) {
                  acneController.cachedWidth = viewSize.getWidth();
                  acneController.cachedHeight = viewSize.getHeight();
                  int width = viewSize.getWidth();
                  int height = viewSize.getHeight();
                  GlEnvironment.init(BaseApplication.context);
                  FaceCropHelper.width = width;
                  FaceCropHelper.height = height;
                }
                // Buffers reused for every face: 106 landmark x/y pairs and a four-value face box,
                // filled by splitFaceData.
                float[] landmarks = new float[212];
                float[] faceBox = new float[4];
                for (int face = 0; face < faceFrames[0]; face++) {
                  if (acneController.splitFaceData(faceFrames, face, landmarks, faceBox)) {
                    // Maps box coordinates from the -1..1 range to 0..1 by v/2+0.5, so -0.4
                    // becomes 0.3.
                    RectF acneRect = new RectF(faceBox[0] / 2.0F + 0.5F, faceBox[1] / 2.0F + 0.5F,
                        faceBox[2] / 2.0F + 0.5F, faceBox[3] / 2.0F + 0.5F);
                    // Widens the box by a quarter of its width on each side and pushes top out by
                    // half the height and bottom by a fifth, clamped to 0..1. abs() is used
                    // because top may exceed bottom; for x 0.3..0.7 and y top 0.7, bottom 0.3 the
                    // result is x 0.2..0.8, top 0.9, bottom 0.22.
                    float left = Math.max(0.0F, acneRect.left - Math.abs(acneRect.width()) * 0.25F);
                    float top = Math.min(1.0F, Math.abs(acneRect.height()) * 0.5F + acneRect.top);
                    float right = Math.min(1.0F, Math.abs(acneRect.width()) * 0.25F + acneRect.right);
                    float bottom = Math.max(0.0F, acneRect.bottom - Math.abs(acneRect.height()) * 0.2F);
                    acneRect.set(left, top, right, bottom);
                    // Files are named by face index, so each pass overwrites the crops of the same
                    // indices.
                    String acnePath = DetectCachePaths.acneImageDir + "acne" + face + ".jpg";
                    boolean saved;
                    // A crop is skipped when FaceCropHelper.canCrop() is false, and any exception
                    // counts as a failure; the finally block recycles the bitmap and releases the
                    // cropper even when saving throws.
                    try {
                      if (FaceCropHelper.canCrop()) {
                        TextureCropper cropper = new TextureCropper(FaceCropHelper.width, FaceCropHelper.height);
                        Bitmap acneBitmap = null;
                        try {
                          acneBitmap = cropper.crop(id, acneRect);
                          BitmapUtils.saveBitmap(acneBitmap, acnePath);
                        } finally {
                          BitmapUtils.recycleIfUsable(acneBitmap);
                          cropper.release();
                        }
                        saved = true;
                      } else {
                        saved = false;
                      }
                    } catch (Exception e) {
                      saved = false;
                    }
                    // A failed crop still records an AcneInfo with its rect, but with an empty
                    // path.
                    if (!saved) {
                      acnePath = "";
                    }
                    AcneInfo acneInfo = new AcneInfo(acnePath, acneRect);
                    ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, AcneInfo>> acneCache = BeautyDataCache.acneCache;
                    // The per-round map is created lazily; entries are only put, never removed
                    // here, keyed by face index.
                    ConcurrentHashMap<Integer, AcneInfo> roundAcnes = acneCache.get(roundIndex);
                    if (roundAcnes == null) {
                      roundAcnes = new ConcurrentHashMap<>();
                      acneCache.put(roundIndex, roundAcnes);
                    }
                    roundAcnes.put(face, acneInfo);
                  }
                }
              }
              activity.selfieController.detectPortrait(roundIndex, id, 3,rect);
              // A -1 from the first detectPortrait call stops the pass here, so processed frames,
              // the mole cache and the main-thread task are all left untouched.
              if (temp == -1) {
                android.util.Log.e(FaceDetectModule.class.getSimpleName(), "detect error, id= " + temp);
                return;
              }
              // re-detect landmarks on a crop around every face; faces without a hit are dropped
              PortraitDetector controller = activity.selfieController;
              int faceRoundId = roundIndex;
              // The frames are read again after both detectPortrait calls rather than reusing
              // faceFrames from the acne step.
              float[] frames = BeautyDataCache.faceFrames.get(faceRoundId);
              if (frames != null && frames[0] > 0.0F) {
                RectF[] faceRects = RenderUtils.getFaceRects(frames);
                int faceCount = (int) frames[0];
                ViewportStage faceStage = controller.presenter.getViewportStage();
                Size size = new Size(faceStage.targetWidth, faceStage.targetHeight);
                // per face: 564 landmark values followed by the crop rect they are relative to
                float[] processed = new float[faceCount * 568 + 1];
                // The slot count is raised only for faces that get landmarks, and kept faces are
                // packed from index 1 so that trailing slots stay zero.
                processed[0] = 0.0F;
                int removed = 0;
                for (int face = 0; face < faceCount && face < faceRects.length; face++) {
                  RectF faceRect = faceRects[face];
                  // Expands the normalized face rect by 25% of its width on each side, 80% of its
                  // height above and 25% below, in target pixels. On 1000x1000 with x 0.4..0.6 and
                  // y 0.3..0.5 this gives 350, 140, 650, 550.
                  int cropLeft = (int) ((faceRect.left - faceRect.width() * 0.25F) * size.getWidth());
                  int cropTop = (int) ((faceRect.top - faceRect.height() * 0.8F) * size.getHeight());
                  int cropRight = (int) (size.getWidth() * (faceRect.width() * 0.25F + faceRect.right));
                  int cropBottom = (int) ((faceRect.height() * 0.25F + faceRect.bottom) * size.getHeight());
                  // Clamps the crop to the image and keeps right and bottom at least one pixel
                  // past left and top while still inside the bounds.
                  int left = Math.min(size.getWidth(), Math.max(0, cropLeft));
                  int top = Math.min(size.getHeight(), Math.max(0, cropTop));
                  int right = Math.min(size.getWidth(), Math.max(left + 1, cropRight));
                  int bottom = Math.min(size.getHeight(), Math.max(top + 1, cropBottom));
                  int cropWidth = right - left;
                  int cropHeight = bottom - top;
                  // When the activity is gone the face is skipped entirely, neither stored in
                  // processed nor removed from the frames.
                  if (!controller.isActivityGone()) {
                    // Attaches the texture to a temporary framebuffer to read the crop, then
                    // detaches it, rebinds whatever framebuffer was bound before and deletes the
                    // temporary one, leaving the render thread's GL binding as it was.
                    int[] framebuffer = new int[1];
                    GLES20.glGenFramebuffers(1, framebuffer, 0);
                    int[] previousFramebuffer = new int[1];
                    GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, id, 0);
                    Bitmap faceBitmap = app.gl.GlUtils.readPixels(left, top, cropWidth, cropHeight);
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0]);
                    GLES20.glDeleteFramebuffers(1, framebuffer, 0);
                    // The VNN helper and its models are created once on first use and reused for
                    // later faces and passes.
                    if (controller.vnnHelper == null) {
                      (controller.vnnHelper = new VNNHelper(controller.activity)).createModels(0);
                    }
                    VNNHelper vnnHelper = controller.vnnHelper;
                    float[] remaining = null;
                    float[] faceLandmarks = null;
                    try {
                      VNN.VNN_Image image = new VNN.VNN_Image();
                      image.width = faceBitmap.getWidth();
                      image.height = faceBitmap.getHeight();
                      int width = faceBitmap.getWidth();
                      int height = faceBitmap.getHeight();
                      int pixelCount = width * height;
                      // Repacks Android's packed ARGB ints into RGBA byte order, four bytes per
                      // pixel, for the VNN image.
                      byte[] rgba = new byte[pixelCount * 4];
                      int[] pixels = new int[pixelCount];
                      faceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                      for (int p = 0; p < pixelCount; p++) {
                        int color = pixels[p];
                        int offset = p * 4;
                        rgba[offset] = (byte) Color.red(color);
                        rgba[offset + 1] = (byte) Color.green(color);
                        rgba[offset + 2] = (byte) Color.blue(color);
                        rgba[offset + 3] = (byte) Color.alpha(color);
                      }
                      image.data = rgba;
                      image.ori_fmt = 0L;
                      image.pix_fmt = 6;
                      image.mode_fmt = 1;
                      // Detection results are read back from faceDetectionFrameData, and only the
                      // first face found in the crop is used.
                      vnnHelper.apply(0, image, null);
                      VNN.VNN_FaceFrameDataArr faceData = vnnHelper.faceDetectionFrameData;
                      BitmapUtils.recycleIfUsable(faceBitmap);
                      if (faceData.facesNum != 0) {
                        faceLandmarks = FaceCropHelper.toLandmarks(faceData.facesArr[0]);
                      }
                    } catch (Error e) {
                      e.printStackTrace();
                    }
                    if (faceLandmarks != null) {
                      // face - removed packs kept faces contiguously, so with face 2 after one
                      // drop the slot starts at 568.
                      int offset = (face - removed) * 568;
                      System.arraycopy(faceLandmarks, 0, processed, offset + 1, faceLandmarks.length);
                      processed[0] += 1.0F;
                      // Stores the crop rect as fractions of the target size (350 / 1000 = 0.35);
                      // decodeFaceRects uses it to map the face box back to the image.
                      processed[offset + 565] = (float) left / size.getWidth();
                      processed[offset + 566] = (float) top / size.getHeight();
                      processed[offset + 567] = (float) right / size.getWidth();
                      processed[offset + 568] = (float) bottom / size.getHeight();
                    } else {
                      removed++;
                      // index is this face's position in the already shortened frames, since
                      // earlier drops shifted later faces down.
                      int index = face - removed + 1;
                      // drop this face (216 floats each after the count) from the cached frames
                      int frameCount = frames.length / 216;
                      if (index >= 0 && index < frameCount) {
                        // The frames hold a count plus 216 floats per face. For three faces (649
                        // floats) and index 1, the count and face 0 (217 floats) are copied, the
                        // floats from 433 on land at 217, and the count drops to 2.
                        int remainingLength = frames.length - 216;
                        if (remainingLength > 0) {
                          remaining = new float[remainingLength];
                          System.arraycopy(frames, 0, remaining, 0, index * 216 + 1);
                          if (index != --frameCount) {
                            int next = (index + 1) * 216 + 1;
                            System.arraycopy(frames, next, remaining, next - 216, frames.length - next);
                          }
                        }
                        if (remaining != null) {
                          remaining[0] -= 1.0F;
                        }
                      }
                      // The shortened frames replace the cached ones, and later drops in the loop
                      // work on this new array.
                      BeautyDataCache.faceFrames.put(faceRoundId, remaining);
                      if (remaining != null) {
                        frames = remaining;
                      }
                    }
                  }
                }
                // Stored even when no face kept landmarks, in which case element 0 is 0.
                BeautyDataCache.processedFrames.put(faceRoundId, processed);
              }
              // detect moles inside every face area and paint them into a mask
              String path = activity.imagePath;
              FaceBeautyFilter beautyFilter = presenter.getBeautyFilter();
              PortraitDetector moleController = activity.selfieController;
              ConcurrentHashMap<Integer, MoleInfoBean> cache = new ConcurrentHashMap<>();
              HashMap<Integer, RectF> moleRects = new HashMap<>();
              float[] moleFrames = BeautyDataCache.faceFrames.get(roundIndex);
              Log.e("EditDetectModule", "detectMole1: " + moleFrames);
              Bitmap bitmap = null;
              if (moleFrames != null && !(moleFrames[0] <= 0.0F)) {
                Log.e("EditDetectModule", "detectMole2: " + cache);
                if (BitmapUtils.isUsable(EnhanceSession.getInstance().cachedBitmap)) {
                  bitmap = EnhanceSession.getInstance().cachedBitmap.copy(EnhanceSession.getInstance().cachedBitmap.getConfig(), true);
                } else if (UriUtils.isContentOrFileUri(path)) {
                  bitmap = BitmapUtils.decodeSampledUri(moleController.activity, Uri.parse(path), 0, 0);
                } else if (path != null) {
                  bitmap = BitmapUtils.decodeSampledFile(path, 0, 0);
                }
                // The mole network is set up on each pass and released on every path through the
                // block below.
                boolean initNet = YOLOXDetector.initNet();
                Log.e("EditDetectModule", "detectMole3: " + initNet);
                if (BitmapUtils.isUsable(bitmap) && initNet) {
                  Bitmap scaled = BitmapUtils.scaleBitmapRecycling(bitmap, 1080, 1080, false);
                  // A transparent mask the same size as the scaled image, on which each mole is
                  // filled as a red oval.
                  Bitmap maskBitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
                  Canvas canvas = new Canvas(maskBitmap);
                  canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                  Paint paint = new Paint();
                  paint.setColor(Color.RED);
                  paint.setAntiAlias(true);
                  paint.setStrokeWidth(3.0F);
                  float[] landmarks = new float[212];
                  float[] faceBox = new float[4];
                  for (int face = 0; face < moleFrames[0]; face++) {
                    if (moleController.splitFaceData(moleFrames, face, landmarks, faceBox)) {
                      for (int point = 0; point < 106; point++) {
                        int xIndex = point * 2;
                        // Converts landmarks to scaled pixels with y flipped, so a y of 1 maps to
                        // row 0 and -1 to the bottom row.
                        landmarks[xIndex] = (landmarks[xIndex] / 2.0F + 0.5F) * scaled.getWidth();
                        int yIndex = xIndex + 1;
                        landmarks[yIndex] = scaled.getHeight() - (landmarks[yIndex] / 2.0F + 0.5F) * scaled.getHeight();
                      }
                      // faceBox[1] gives the top edge and faceBox[3] the bottom once y is flipped;
                      // left and right are clamped to the bitmap.
                      float left = Math.max((faceBox[0] / 2.0F + 0.5F) * scaled.getWidth(), 0.0F);
                      float faceBottom = scaled.getHeight() - (faceBox[3] / 2.0F + 0.5F) * scaled.getHeight();
                      float right = Math.min(scaled.getWidth() * (faceBox[2] / 2.0F + 0.5F), scaled.getWidth());
                      float faceTop = scaled.getHeight() - (faceBox[1] / 2.0F + 0.5F) * scaled.getHeight();
                      // Adds 20% of the face height above and below, with no horizontal margin.
                      // For box y 0.6 and -0.2 on a 1000-pixel height, the crop runs from 120 to
                      // 680.
                      float margin = Math.abs(faceBottom - faceTop) * 0.2F;
                      float top = Math.max(0.0F, faceTop - margin);
                      float bottom = Math.min(faceBottom + margin, scaled.getHeight());
                      RectF faceRect = new RectF(left, top, right, bottom);
                      Bitmap faceBitmap = Bitmap.createBitmap(scaled, (int) left, (int) top,
                          (int) faceRect.width(), (int) faceRect.height());
                      DetectedObj[] objs = null;
                      try {
                        objs = YOLOXDetector.detectMole(faceBitmap);
                      } catch (Exception e) {}
                      // createBitmap can hand back the source itself when the crop covers the
                      // whole image, so scaled is not recycled here.
                      if (faceBitmap != scaled) {
                        BitmapUtils.recycleIfUsable(faceBitmap);
                      }
                      if (objs != null && objs.length != 0) {
                        boolean found = false;
                        for (DetectedObj obj : objs) {
                          // Detections with probability below 0.1 are ignored.
                          if (!(obj.prob < 0.1)) {
                            // Detector coordinates are relative to the face crop, so they are
                            // shifted by the crop origin, and the oval is padded by a quarter of w
                            // and h. With x 40, w 20 and crop left 100, it spans 135 to 165.
                            float x = faceRect.left + obj.x;
                            float w = obj.w;
                            float padX = 0.25F * w;
                            float y = faceRect.top + obj.y;
                            float h = obj.h;
                            float padY = 0.25F * h;
                            canvas.drawArc(new RectF(x - padX, y - padY, x + w + padX, y + h + padY),
                                0.0F, 360.0F, true, paint);
                            found = true;
                          }
                        }
                        if (found) {
                          // Only faces with at least one drawn mole get an entry, stored as
                          // fractions of the scaled image.
                          RectF normalized = new RectF();
                          normalized.left = faceRect.left / scaled.getWidth();
                          normalized.top = faceRect.top / scaled.getHeight();
                          normalized.right = (faceRect.width() + faceRect.left) / scaled.getWidth();
                          normalized.bottom = (faceRect.height() + faceRect.top) / scaled.getHeight();
                          moleRects.put(face, normalized);
                        }
                      }
                    }
                  }
                  Log.e("EditDetectModule", "detectMole4: " + cache);
                  YOLOXDetector.releaseNet();
                  BitmapUtils.recycleIfUsable(scaled);
                  if (moleRects.isEmpty()) {
                    BitmapUtils.recycleIfUsable(bitmap);
                    BitmapUtils.recycleIfUsable(maskBitmap);
                  } else {
                    // Every face's MoleInfoBean shares this one MoleMask built from the mask
                    // bitmap.
                    MoleMask moleMask = new MoleMask(maskBitmap);
                    for (Integer key : moleRects.keySet()) {
                      cache.put(key, new MoleInfoBean(moleRects.get(key), moleMask));
                    }
                    BitmapUtils.recycleIfUsable(bitmap);
                    BitmapUtils.recycleIfUsable(maskBitmap);
                    Log.e("EditDetectModule", "detectMole5: " + cache);
                  }
                } else {
                  if (initNet) {
                    YOLOXDetector.releaseNet();
                  }
                  BitmapUtils.recycleIfUsable(bitmap);
                }
              }
              // The filter's cache is replaced on every pass, so it ends up empty when no face,
              // bitmap, network or mole was found.
              beautyFilter.moleInfoCache = cache;
              if (isActivityGone()) {
                return;
              }
              // Posts this callback to the main thread with no delay; TaskRunnable reaches the
              // module through it.
              ThreadUtils.runOnMainDelayed(new TaskRunnable(this),0L);
            }
          };
      DispatchRunnable task = new DispatchRunnable(stage, callback);
      stage.renderer.postEncode(task);
    }
  }

  // multi-face
  public final RectF[] decodeFaceRects(float[] array) {
    // each face takes 568 floats: the face box at 561 is relative to the crop rect at 565
    final int frame = 568;
    // Reads the layout that detectAll writes: count at 0, then 568 floats per face.
    if (array == null) {
      return null;
    }
    // Takes the smaller of the stored count and the number of whole slots, and returns null rather
    // than an empty array when that is zero.
    final int num = Math.min(array.length / frame, (int) array[0]);
    if (num == 0) {
      return null;
    }
    RectF[] rectArray = new RectF[num];
    for (int i = 0; i < rectArray.length; i++) {
      int frameOffset = i * frame;
      int indexFaceBox = frameOffset + 561;
      int indexCropBox = frameOffset + 565;
      // The face box is stored as fractions of its crop, so it is scaled by the crop size and
      // offset by the crop origin; with a crop of 0.35..0.65 an x of 0.2 becomes 0.41.
      float w = array[indexCropBox + 2] - array[indexCropBox];
      float h = array[indexCropBox + 3] - array[indexCropBox + 1];
      float x1 = array[indexFaceBox] * w + array[indexCropBox];
      float y1 = array[indexFaceBox + 1] * h + array[indexCropBox + 1];
      float x2 = array[indexFaceBox + 2] * w + array[indexCropBox];
      float y2 = array[indexFaceBox + 3] * h + array[indexCropBox + 1];
      // Raises the top by 10% of the box height, not below 0, and leaves the bottom unchanged.
      float gap = (y2 - y1) * 0.1f;
      y1 = Math.max(0, y1 - gap);
      rectArray[i] = new RectF(x1, y1, x2, y2);
    }
    return rectArray;
  }

  public final RoundBeautyInfo.PersonBeauty obtainPersonBeauty(boolean init) {
    // With init, a round is created for roundIndex and registered in the RoundPool on first use,
    // and later calls reuse it.
    if (this.round == null && init) {
      EditRound<RoundBeautyInfo> round = new EditRound<>(roundIndex);
      round.editInfo = new RoundBeautyInfo(round.id);
      RoundPool.getInstance().addBeautyRound(round);
      this.round = round;
    }
    // Without init, returns null when either the round or the face entry does not exist yet.
    if (this.round == null) {
      return null;
    }
    RoundBeautyInfo beautyInfo = (RoundBeautyInfo) this.round.editInfo;
    // The entry is keyed by the global EditStatus.selectedFace, so the result depends on which
    // face is selected at call time.
    RoundBeautyInfo.PersonBeauty personBeauty = beautyInfo.findPersonInfos(EditStatus.selectedFace);
    if (personBeauty == null && init) {
      personBeauty = new RoundBeautyInfo.PersonBeauty();
      personBeauty.targetIndex = EditStatus.selectedFace;
      beautyInfo.addPersonInfo(personBeauty);
    }
    return personBeauty;
  }

  public void showFaceRects(boolean select) {
    refreshFaceState();
    float[] processedFrames = BeautyDataCache.processedFrames.get(roundIndex);
    // Overlay rects are shown only for more than one kept face; with exactly one, the view instead
    // zooms to it, and with none, only the overlay is cleared.
    boolean isOutMaskShow = processedFrames != null && processedFrames[0]>1;
    if(!isOutMaskShow)
    {
      activity.getFaceOverlayView()
          .setRects(null);
      processedFrames = BeautyDataCache.processedFrames.get(roundIndex);
      boolean hasOneFaceBeauty =  processedFrames!= null && processedFrames[0] == 1 ;
      if(hasOneFaceBeauty)
      {
        RectF[] faceRects = decodeFaceRects(processedFrames);
        if(faceRects!=null)
        {
          // The single face's rect is scaled by 1.8 before being passed to applyEdit with 3f.
          RectF faceRect = AppUtils.scaleRectKeepAspect(faceRects[0],1.8f);
          applyEdit(faceRect,3f);
        }
      }
      return;
    }
    RectF[] faceRects = decodeFaceRects(processedFrames);
    if (faceRects != null) {
      activity.applyFaceTransform();
      BeautyEditActivity editActivity = activity;
      // The getter is called to create the overlay view when the field is still null.
      if (editActivity.faceOverlayView == null) {
        editActivity.getFaceOverlayView();
      }
      // 获取当前view的大小
      Size ratioSize = editActivity.touchState.getDisplaySize();
      RectOverlayView faceOverlayView = editActivity.faceOverlayView;
      // The overlay is resized to the display size only when the sizes differ, avoiding a relayout
      // on every call.
      if (!ratioSize.equals(faceOverlayView.getViewSize())) {
        int width = ratioSize.getWidth();
        faceOverlayView.viewHeight = ratioSize.getHeight();
        faceOverlayView.viewWidth = width;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) faceOverlayView.getLayoutParams();
        lp.width = ratioSize.getWidth();
        lp.height = ratioSize.getHeight();
        faceOverlayView.setLayoutParams(lp);
      }
      // With select, the currently selected face is highlighted; -1 highlights none.
      activity.getFaceOverlayView()
          .setSelectRect(select ? EditStatus.selectedFace : -1);
      activity.getFaceOverlayView()
          .setRects(faceRects);
      String desc = activity != null ? activity.getResources().getString(R.string.multi_face_selfie) : "";
      activity.updateUseTip(true, desc);
      activity.ivMask2.setVisibility(View.VISIBLE);
      // The multi-face icon is visible only while selecting, but keeps its layout space when
      // hidden.
      activity.multiFaceIv.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
      activity.refreshFaceViews();
    }
  }

  public void setDetecting(boolean detecting) {
    this.detecting = detecting;
  }

  public final void refreshFaceState() {
    float[] faceFrames = BeautyDataCache.faceFrames.get(roundIndex);
    // Computes whether the round has a face and whether the selected face has moles; the mole
    // check reads the cache set by detectAll. Throws NullPointerException when getCorrectionPanel
    // returns null.
    boolean hasFace = faceFrames != null && faceFrames[0] >= 1;
    boolean hasMole = presenter.getBeautyFilter().moleInfoCache
        .containsKey(EditStatus.selectedFace);
    Objects.requireNonNull(activity.getCorrectionPanel());
  }

  public void applySelfieParam(SelfieParam selfieParam) {
    // Creates the round and the selected face's entry if needed, so slider values always land on
    // the currently selected face.
    RoundBeautyInfo.PersonBeauty beauty = obtainPersonBeauty(true);
    if (beauty != null) {
      // Maps each 0-100 slider value to 0..1.
      beauty.smoothIntensity = selfieParam.smoothValue / 100f;
      beauty.skinTextureIntensity = selfieParam.textureValue / 100f;
      beauty.evenIntensity = selfieParam.evenValue / 100f;
      beauty.acneIntensity = selfieParam.acneValue / 100f;
      beauty.eyebagIntensity = selfieParam.eyeBagValue / 100f;
      beauty.nasolabialIntensity = selfieParam.nasolabialValue / 100f;
      beauty.teethIntensity = selfieParam.teethValue / 100f;
      beauty.eyesBrightenIntensity = selfieParam.brightenValue / 100f;
      beauty.matteIntensity = selfieParam.matteValue / 100f;
      beauty.highlightIntensity = selfieParam.highlightValue / 100f;
      beauty.moleIntensity = selfieParam.moleValue / 100f;
      beauty.lipsBrightenIntensity = selfieParam.lipsBrightenValue / 100f;
      beauty.blurIntensity = selfieParam.blurValue / 100f;
      // Skin is centred at 50, so 0, 50 and 100 become -1, 0 and 1.
      beauty.skinIntensity = (selfieParam.skinValue - 50) / 50f;
      beauty.tuningIntensity = selfieParam.tuningValue / 100f;
      if (presenter.renderThread != null && presenter.renderThread.handler != null) {
        // After the new values are set, pending message 4 is removed from the render handler and
        // its render callback is cleared, each only when the thread and handler exist.
        presenter.renderThread.handler.removeMessages(4);
      }
      if (presenter.renderThread != null) {
        presenter.renderThread.setRenderCallback(null);
      }
    }
  }
}
