/*
 * Holds the bitmaps of one enhancement project and fills them in two ways: runPipeline decodes the
 * original and any previously saved basic, portrait, server and denoise results from the project's
 * file paths, while enhanceBasic and enhancePortrait compute missing results with native models,
 * cache them in fields, save them through ProjectDataManager and report to the listener. The
 * constructor queues work on the shared thread pool as soon as the task exists, so the fields may
 * be written from a worker thread. Portrait work reads the basic result kept in the W2 slots, so
 * enhancePortrait runs enhanceBasic first when that slot is empty. The cancelled flag is checked
 * between steps, and release recycles every cached bitmap once the task is done.
 */
package app.enhance;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import device.DeviceUtil;
import app.task4.FileUtil;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.ReminiJniUtil;

import java.io.File;

public class LocalEnhanceTask extends EnhanceTask {
  
  /**
   * Compared with 1 and 2: enhanceBasic reports onStateChanged only while it is 1 and
   * enhancePortrait only while it is 2; volatile so a change made on one thread is seen by the
   * thread doing the enhancement.
   */
  public volatile int stage;
  public final Object lock = new Object();
  /**
   * Result cache with one slot per result kind and denoise level; each stays null until loaded or
   * computed, and release recycles and nulls all of them.
   */
  public Bitmap basicResult, basicW2Result, portraitResult, serverResult, deScratchResult,
      curServerResult, serverDeNoiseResult, portraitDeNoiseResult, basicDeNoiseResult,
      basicW2DeNoiseResult;
  
  /**
   * Copied from the project once at construction; recordUsage divides elapsed milliseconds by one
   * of these to get a time-per-resolution sample.
   */
  public final long resolution, faceResolution;
  /**
   * Start of the interval that recordUsage measures; each record resets it to the current time, so
   * consecutive calls time consecutive steps.
   */
  public long startTime = 0L;
  public long elapsedMillis = 0L;
  public float progress = 0.0f;
  
  public LocalEnhanceTask(Project project, boolean curEnhance,
      Bitmap originBitmap, EnhanceListener listener) {
    super(project, curEnhance, originBitmap, listener);
    resolution = project.resolution;
    faceResolution = project.maxFaceResolution;
    
    // Work is queued before the constructor returns, so the fields above must be assigned before
    // this line.
    HandlerUtil.threadPool.submit(new ActionRunnable(this, 0));
  }
  
  /**
   * 在子线程执行
   */
  public static void runPipeline(LocalEnhanceTask task) {
    // -1 means no transparency count was taken; the png scan below sets it to 0 or more, and only
    // then is the count reported at the end.
    int pixelSum = -1;
    // Demo projects load three stored images and skip everything else, including the png scan and
    // all cancellation checks.
    if (task.project.isModel) {
      // 示例项目
      task.originBitmap = BitmapUtil.decodeRotatedFile(task.project.demoOrigin);
      task.basicResult = BitmapUtil.decodeRotatedFile(task.project.demoResult);
      task.portraitResult = BitmapUtil.decodeRotatedFile(task.project.demoResult2);
    } else {
      // Reopening a current project decodes its saved original from disk, replacing any bitmap
      // passed to the constructor.
      if (task.useCurrent) {
        task.originBitmap = BitmapUtil.decodeRotatedFile(task.project.curOrigin);
      } else {
        // A new enhancement needs the bitmap passed in; without it the listener gets a failed
        // completion and the task is marked cancelled so later steps do nothing.
        if (task.originBitmap == null) {
          if (task.listener != null && !task.cancelled) {
            task.listener.onComplete(false, false, false);
          }
          task.cancelled = true;
          return;
        }
        
        // png透明色检测
        if ("png".equalsIgnoreCase(task.project.saveMimeType)) {
          System.currentTimeMillis();
          int width = task.originBitmap.getWidth();
          int height = task.originBitmap.getHeight();
          int[] intPixels = new int[width * height];
          task.originBitmap.getPixels(intPixels, 0, width, 0, 0, width, height);
          pixelSum = 0;
          for (int i = 0; i < intPixels.length; i++) {
            int pixel = intPixels[i];
            // The arithmetic shift keeps the sign, so this is zero only for alpha exactly 0;
            // pixels with alpha 0x80 or more give negative values and are not counted.
            if ((pixel >> 24) == 0) {
              pixelSum++;
              // Counting stops at 101, which is enough to decide the format without scanning the
              // rest of the image.
              if (pixelSum > 100) {
                break; // 终止统计
              }
            }
          }
          // Example: 99 fully transparent pixels switch the save type to jpeg, while exactly 100
          // or more keep png and log an event, since the test is strict.
          if (pixelSum < 100) {
            task.project.saveMimeType = "jpeg"; // 强制转换为jpeg
          } else {
            Analytics.logEvent("透明色个数超过100的png图", "1.6");
          }
          System.currentTimeMillis();
        }
        
        // A fresh enhancement is set to basic mode 1 here, so the comic migration below can only
        // happen when a current project is reopened.
        task.project.basicMode = 1;
      }
      
      // 根据降噪等级取出对应的basic结果
      switch (task.project.basicDeNoiseMode) {
        // Level -1 moves an existing curWaifu result into the comic fields (path, parameters,
        // overlay and visibility flags) and clears the waifu ones, but only while basicMode is
        // still 0.
        case -1: {
          // 把curWaifu结果迁移为comic结果
          if (task.project.basicMode == 0
              && !TextUtils.isEmpty(task.project.curWaifu)
              && new File(task.project.curWaifu).exists()) {
            task.basicResult = BitmapUtil.decodeRotatedFile(task.project.curWaifu);
            task.project.basicMode = 1;
            task.project.comicParam = task.project.deNoiseWaifuParam;
            task.project.isComicOver = task.project.isNormalOver;
            task.project.isComicVisible = task.project.isNormalVisible;
            task.project.isNormalOver = false;
            task.project.isNormalVisible = false;
            task.project.curComic = task.project.curWaifu;
            task.project.curWaifu = null;
          }
          break;
        }
        // Every level other than -1 lands here; the inner switch maps 0 to 3 to a stored path and
        // any other value to null, in which case nothing is loaded.
        default:
        case 0: {
          String waifu;
          switch (task.project.basicDeNoiseMode) {
            case 1:
              waifu = task.project.curHighWaifu;
              break;
            case 2:
              waifu = task.project.noDeNoiseCurWaifu;
              break;
            case 3:
              waifu = task.project.curWaifu;
              break;
            case 0:
              waifu = task.project.noAnyDeNoiseCurWaifu;
              break;
            default:
              waifu = null;
              break;
          }
          if (!TextUtils.isEmpty(waifu)
              && FileUtil.exists(waifu)) {
            task.basicW2Result = BitmapUtil.decodeRotatedFile(waifu);
            // Finding a W2 result on a project with no mode yet selects mode 2; a mode already set
            // is kept.
            if (task.project.basicMode == 0) {
              task.project.basicMode = 2;
            }
          }
          break;
        }
      }
      // A project that found nothing still has mode 0 and falls back to mode 1.
      if (task.project.basicMode == 0) {
        task.project.basicMode = 1;
      }
      // 如果读取不到basic结果，则用comic继续读取
      if (!BitmapUtil.isBitmapValid(task.basicResult)) {
        if (!TextUtils.isEmpty(task.project.curComic)
            && new File(task.project.curComic).exists()) {
          task.basicResult = BitmapUtil.decodeRotatedFile(task.project.curComic);
        }
      }
      // Same fallback for the W2 slot, using curWaifu.
      if (!BitmapUtil.isBitmapValid(task.basicW2Result)) {
        if (!TextUtils.isEmpty(task.project.curWaifu)
            && new File(task.project.curWaifu).exists()) {
          task.basicW2Result = BitmapUtil.decodeRotatedFile(task.project.curWaifu);
        }
      }
      // Cancellation here stops through the parent's cancelAll and signals native code separately,
      // the same pair of steps this class's cancelAll override performs.
      if (task.cancelled) {
        task.superStop();
        ReminiJniUtil.nativeSendCancel();
        return;
      }
      // 根据降噪等级取出对应的portrait结果
      String face = null;
      // Levels 0 to 3 pick the stored face path for that denoise level; -1 or an unknown level
      // loads nothing here and relies on the curFace fallback below.
      switch (task.project.portraitDeNoiseMode) {
        case 1:
          face = task.project.curHighFace;
          break;
        case 2:
          face = task.project.noDeNoiseCurFace;
          break;
        case 3:
          face = task.project.curFace;
          break;
        case 0:
          face = task.project.noAnyDeNoiseCurFace;
          break;
        default:
        case -1:
          break;
      }
      if (!TextUtils.isEmpty(face)
          && FileUtil.exists(face)) {
        task.portraitResult = BitmapUtil.decodeRotatedFile(face);
      }
      // 如果读取不到portrait结果，则用curFace继续读取
      if (!BitmapUtil.isBitmapValid(task.portraitResult)) {
        if (!TextUtils.isEmpty(task.project.curFace)
            && new File(task.project.curFace).exists()) {
          task.portraitResult = BitmapUtil.decodeRotatedFile(task.project.curFace);
        }
      }
      if (task.cancelled) {
        task.superStop();
        ReminiJniUtil.nativeSendCancel();
        return;
      }
      // 读取服务器enhance结果
      if (task.project.enhanceServerTask != null) {
        String server = task.project.enhanceServerTask.resultPath;
        if (
            !TextUtils.isEmpty(server)
                && task.project.enhanceServerTask.isSucceeded()
                && FileUtil.exists(server)
        ) {
          task.serverResult = BitmapUtil.decodeRotatedFile(server);
        }
      }
      if (task.cancelled) {
        task.superStop();
        ReminiJniUtil.nativeSendCancel();
        return;
      }
      // 读取服务器划痕结果
      if (task.project.enhanceDeScratchServerTask != null) {
        // The scratch-removal result follows the same path, success and file checks as the server
        // result above.
        String deScratch = task.project.enhanceDeScratchServerTask.resultPath;
        if (
            !TextUtils.isEmpty(deScratch)
                && task.project.enhanceDeScratchServerTask.isSucceeded()
                && FileUtil.exists(deScratch)
        ) {
          task.deScratchResult = BitmapUtil.decodeRotatedFile(deScratch);
        }
      }
      // From here on cancellation just returns, without the parent stop or native cancel used by
      // the checks above.
      if (task.cancelled) {
        return;
      }
      // 读取本地保存的调节降噪强度结果
      if (task.project.serverDeNoiseResult != null
          && new File(task.project.serverDeNoiseResult).exists()) {
        task.serverDeNoiseResult = BitmapUtil.decodeRotatedFile(task.project.serverDeNoiseResult);
      }
      if (task.project.portraitDeNoiseResult != null
          && new File(task.project.portraitDeNoiseResult).exists()) {
        task.portraitDeNoiseResult = BitmapUtil.decodeRotatedFile(task.project.portraitDeNoiseResult);
      }
      if (task.project.basicW2DeNoiseResult != null
          && new File(task.project.basicW2DeNoiseResult).exists()) {
        task.basicW2DeNoiseResult = BitmapUtil.decodeRotatedFile(task.project.basicW2DeNoiseResult);
      }
      if (task.project.basicDeNoiseResult != null
          && new File(task.project.basicDeNoiseResult).exists()) {
        task.basicDeNoiseResult = BitmapUtil.decodeRotatedFile(task.project.basicDeNoiseResult);
      }
      if (task.cancelled) {
        return;
      }
      // 读取curServerResult结果
      if (task.project.curServerResult != null
          && new File(task.project.curServerResult).exists()) {
        task.curServerResult = BitmapUtil.decodeRotatedFile(task.project.curServerResult);
      }
      if (task.cancelled) {
        return;
      }
    }
    
    // Success is reported only if the task was not cancelled while loading.
    if (task.listener != null && !task.cancelled) {
      task.listener.onComplete(true, false, false);
    }
    if (task.listener != null && !task.cancelled && pixelSum >= 0) {
      task.listener.onMessage("\n透明像素数：" + pixelSum);
    }
  }
  
  @Override
  public void cancel() {
    // Besides the parent cancel, native code is signalled to cancel as well.
    super.cancel();
    ReminiJniUtil.nativeSendCancel();
  }
  
  @Override
  public void cancelAll() {
    super.cancelAll();
    ReminiJniUtil.nativeSendCancel();
  }
  
  @Override
  public Bitmap getBitmap() {
    return originBitmap;
  }
  
  @Override
  public Project getProject() {
    return project;
  }
  
  @Override
  public void release() {
    // Each slot is checked for null and isRecycled before recycling, so release can run more than
    // once without recycling a bitmap twice.
    if (basicResult != null && !basicResult.isRecycled()) {
      basicResult.recycle();
      basicResult = null;
    }
    if (basicW2Result != null && !basicW2Result.isRecycled()) {
      basicW2Result.recycle();
      basicW2Result = null;
    }
    if (portraitResult != null && !portraitResult.isRecycled()) {
      portraitResult.recycle();
      portraitResult = null;
    }
    if (serverResult != null && !serverResult.isRecycled()) {
      serverResult.recycle();
      serverResult = null;
    }
    if (deScratchResult != null && !deScratchResult.isRecycled()) {
      deScratchResult.recycle();
      deScratchResult = null;
    }
    if (serverDeNoiseResult != null && !serverDeNoiseResult.isRecycled()) {
      serverDeNoiseResult.recycle();
      serverDeNoiseResult = null;
    }
    if (portraitDeNoiseResult != null && !portraitDeNoiseResult.isRecycled()) {
      portraitDeNoiseResult.recycle();
      portraitDeNoiseResult = null;
    }
    if (basicW2DeNoiseResult != null && !basicW2DeNoiseResult.isRecycled()) {
      basicW2DeNoiseResult.recycle();
      basicW2DeNoiseResult = null;
    }
    if (basicDeNoiseResult != null && !basicDeNoiseResult.isRecycled()) {
      basicDeNoiseResult.recycle();
      basicDeNoiseResult = null;
    }
    if (curServerResult != null && !curServerResult.isRecycled()) {
      curServerResult.recycle();
      curServerResult = null;
    }
    // The original is recycled too, so after release the task has no source left to enhance.
    if (originBitmap != null && !originBitmap.isRecycled()) {
      originBitmap.recycle();
      originBitmap = null;
    }
    System.gc();
    System.gc();
  }
  
  /**
   * 按basicMode和是否降噪取出basic结果
   */
  public Bitmap getStageBitmap(int basicMode, boolean deNoise) {
    // Mode 2 reads the W2 slots; every other mode value reads the basic slots.
    if (basicMode == 2) {
      return deNoise ? basicW2DeNoiseResult : basicW2Result;
    } else {
      return deNoise ? basicDeNoiseResult : basicResult;
    }
  }
  
  /**
   * @return 当前project或demo的最终结果
   */
  public Bitmap getResultBitmap(boolean deNoise) {
    // Demo projects only load basicResult, so deNoise is ignored for them.
    if (project.isModel) {
      return basicResult;
    }
    if (project.basicMode == 2) {
      return deNoise ? basicW2DeNoiseResult : basicW2Result;
    } else {
      return deNoise ? basicDeNoiseResult : basicResult;
    }
  }
  
  /**
   * Picks a model asset by mode and loads it into native code: 0 keeps the default asset, 2 uses
   * its own asset only on devices rated 3.0 or higher and otherwise the default, and any other
   * mode uses a third asset; the bytes come from EncryptShaderUtil and are passed on together with
   * the mode.
   */
  public final void initWaifuModel(int mode) {
    String modelPath = "remini/waifu2x_anime_3_fp16_enc.mnn";
    switch (mode) {
      case 0:
        break;
      case 2:
        if (!(DeviceUtil.getDeviceLevel(BaseApplication.appContext) < 3.0F)) {
          modelPath = "remini/73f89699081852c8.dat";
        }
        break;
      default:
        modelPath = "remini/6988b15653e2c5d8.dat";
        break;
    }
    byte[] waifu2xBin = EncryptShaderUtil.instance.getBinFromAsset(modelPath);
    ReminiJniUtil.initWaifu2xMnn(waifu2xBin, mode);
  }
  
  /**
   * 记录使用情况
   * @param faceCount true时按人脸数平均耗时
   */
  public final void recordUsage(
      String countKey, String timeKey, boolean faceCount
  ) {
    long now = System.currentTimeMillis();
    long elapsed = now - startTime;
    long resolution = this.resolution;
    // With faces, elapsed time is split evenly per face and measured against the face resolution,
    // e.g. 1200 ms over 3 faces gives 400 ms.
    if (faceCount && project.faceCount > 0) {
      elapsed = (long) ((float) elapsed / project.faceCount);
      resolution = this.faceResolution;
    }
    float avgTime = SpUtil.getFloat(timeKey, 0f);
    int count = SpUtil.getInt2(countKey, 0);
    // Running mean: a stored average of 2.0 over 3 samples plus a new sample of 1200 ms / 400 =
    // 3.0 gives (6 + 3) / 4 = 2.25, and the count becomes 4.
    avgTime = (avgTime * count + elapsed / (float) resolution);
    SpUtil.putFloat(timeKey, avgTime / ++count);
    SpUtil.putInt2(countKey, count);
    // 准备下次
    startTime = now;
  }
  
  /**
   * 获取basic结果
   */
  public final void enhanceBasic(int mode, boolean deNoise) {
    if (cancelled) return;
    // Mode 0 fills the W2 slots and any other mode the basic slots; if the slot for the requested
    // denoise level is already valid there is nothing to do.
    if (mode == 0) {
      if ((!deNoise && BitmapUtil.isBitmapValid(basicW2Result))
          || (deNoise && BitmapUtil.isBitmapValid(basicW2DeNoiseResult))) {
        return;
      }
    } else {
      if ((!deNoise && BitmapUtil.isBitmapValid(basicResult))
          || (deNoise && BitmapUtil.isBitmapValid(basicDeNoiseResult))) {
        return;
      }
    }
    
    // 准备模型
    initWaifuModel(mode);
    if (cancelled) return;
    
    // Basic处理
    Bitmap basic = null;
    // Strategy 3 copies the original unchanged; strategy 6 denoises or copies it and then upscales
    // with waifu2x; any other strategy leaves basic null, which is handled as a failure below.
    switch (project.basicEnhanceStrategy) {
      case 3: {
        basic = originBitmap.copy(originBitmap.getConfig(), true);
        recordUsage("waifu_temp_use_denoise_count", "waifu_temp_use_time_by_denoise", false);
        break;
      }
      case 6: {
        if (originBitmap != null && !originBitmap.isRecycled()) {
          Bitmap denoise = null;
          if (deNoise) {
            // The tiled denoise may return null, in which case nothing is upscaled and basic stays
            // null.
            denoise = ImageEnhancer.denoiseTiledCancellable(originBitmap, false);
          } else {
            denoise = originBitmap.copy(originBitmap.getConfig(), true);
          }
          if (denoise != null) {
            // A denoised bitmap finished after a cancel is recycled and basic stays null.
            if (cancelled) {
              if (!denoise.isRecycled()) {
                denoise.recycle();
              }
            } else {
              // Waifu2x放大
              basic = Bitmap.createBitmap(originBitmap.getWidth() * 2, originBitmap.getHeight() * 2, originBitmap.getConfig());
              ReminiJniUtil.normalEnhance(denoise, basic, 0);
              denoise.recycle();
            }
          }
        }
        recordUsage("waifu_temp_use_waifu2x_count", "waifu_temp_use_time_by_waifu2x", false);
        break;
      }
    }
    
    // Failure reaches the listener only while stage is 1; a null result after cancellation returns
    // quietly on the next check.
    if (basic == null && !cancelled) {
      if (stage == 1 && listener != null && !cancelled) {
        listener.onStateChanged(false);
        Log.e("TAG", "onEnhanceFinish: 88888");
      }
      return; // 生成失败
    }
    if (basic == null && cancelled) return; // 任务取消
    
    // A result produced just as the task was cancelled is recycled instead of cached.
    if (cancelled) {
      BitmapUtil.recycleBitmap(basic);
      return;
    }
    
    // 缓存结果
    if (mode == 0) {
      if (deNoise) {
        basicW2DeNoiseResult = basic;
      } else {
        basicW2Result = basic;
      }
    } else {
      if (deNoise) {
        basicDeNoiseResult = basic;
      } else {
        basicResult = basic;
      }
    }
    
    if (listener != null && !cancelled) {
      listener.onMessage("\nBasic开始保存：" + project.saveMimeType);
    }
    
    // 保存项目
    ProjectDataManager.getInstance().saveDenoiseBitmaps(
        project, originBitmap,
        basicW2Result, basicResult, portraitResult,
        basicW2DeNoiseResult, basicDeNoiseResult, portraitDeNoiseResult
    );
    
    if (listener != null && !cancelled) {
      listener.onMessage("\nBasic保存为" + project.saveMimeType);
    }
    
    // 记录使用情况
    recordUsage("save_png_use_count", "save_png_use_time", false);
    
    if (cancelled) return; // 任务取消
    
    // 回调
    if (listener != null && !cancelled) {
      listener.onMessage(String.format("\nBasic耗时：%.2f", elapsedMillis / 1000f));
    }
    
    // Success is reported only while stage is 1; calls made while stage is 2, such as the
    // prerequisite call from enhancePortrait, report nothing here.
    if (stage == 1 && listener != null && !cancelled) {
      listener.onStateChanged(true);
      Log.e("TAG", "onEnhanceFinish: 999");
    }
  }
  
  /**
   * 获取portrait结果
   */
  public final void enhancePortrait(boolean deNoise) {
    if (cancelled) return;
    // An existing portrait for this denoise level is reused.
    if ((deNoise ? portraitDeNoiseResult : portraitResult) != null) {
      return;
    }
    
    // The portrait step reads the W2 basic result, so it is computed first through enhanceBasic
    // mode 0; that call can still fail and leave the slot null.
    if (getStageBitmap(2, deNoise) == null) {
      enhanceBasic(0, deNoise);
    }
    
    // 准备模型
    initWaifuModel(2);
    if (cancelled) return;
    
    // Loads the face model, then the segmentation and face parameter bytes that every faceEnhance
    // call below receives; cancellation is checked between loads.
    ReminiJniUtil.initFaceSRMnn(EncryptShaderUtil.instance.getBinFromAsset(
        "remini/facesr_fp16_enc.mnn"
    ));
    if (cancelled) return;
    byte[] segParam = EncryptShaderUtil.instance.getBinFromAsset("segment/f29ceb673b324607.dat");
    byte[] faceParam = EncryptShaderUtil.instance.getBinFromAsset("remini/remini_4_enc.param.bin");
    if (cancelled) return;
    
    // Portrait处理
    Bitmap portrait = null;
    Bitmap temp = null;
    // Strategy 3, and strategy 6 with portrait strategy 7 or 8, write into a bitmap sized like the
    // W2 basic result; portrait strategies 3 and 4 size it like the original; any other
    // combination leaves portrait null, and that null is cached.
    switch (project.basicEnhanceStrategy) {
      case 3: { // Portrait: B1
        temp = getStageBitmap(2, deNoise);
        portrait = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), temp.getConfig());
        if (!ReminiJniUtil.faceEnhance(
            originBitmap, temp,
            portrait, segParam, faceParam, AssetPackManager.modelPath,
            0, 650, true)) {
          // A failed call leaves the output blank; dropping it lets the fallback run.
          portrait.recycle();
          portrait = null;
        }
        // Passing true times this step per face against faceResolution.
        recordUsage("portrait_b1_use_count", "portrait_b1_use_time", true);
        if (portrait == null && !cancelled) {
          // 回退
          portrait = temp.copy(temp.getConfig(), true);
        }
        break;
      }
      case 6: {
        switch (project.portraitEnhanceStrategy) {
          case 3: case 4: { // Portrait: A1 A2
            // With denoising the input is a new denoised bitmap that is recycled below; without it
            // the original itself is used, which is why recycling is limited to the deNoise case.
            Bitmap denoise = null;
            if (deNoise) {
              denoise = ImageEnhancer.denoiseSmart(originBitmap, false);
            } else {
              denoise = originBitmap;
            }
            
            temp = getStageBitmap(2, deNoise);
            if (listener != null && !cancelled) {
              listener.onMessage("\nPortrait开始执行A1或A2");
            }
            portrait = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());
            if (!ReminiJniUtil.faceEnhance(
                originBitmap, temp,
                portrait, segParam, faceParam, AssetPackManager.modelPath,
                0, 650, true)) {
              // A failed call leaves the output blank; dropping it lets the fallback run.
              portrait.recycle();
              portrait = null;
            }
            recordUsage("portrait_a1_use_count", "portrait_a1_use_time", true);
            // The fallback here is the plain or denoised original, not the W2 basic result that
            // the other branches fall back to.
            if (portrait == null) {
              // 回退
              portrait = denoise.copy(denoise.getConfig(), true);
            }
            if (deNoise && denoise != null && !denoise.isRecycled()) {
              denoise.recycle();
            }
            if (listener != null && !cancelled) {
              listener.onMessage("\nPortrait执行完A1");
            }
            break;
          }
          case 7: case 8: { // Portrait: B1 B2
            if (listener != null && !cancelled) {
              listener.onMessage("\nPortrait开始执行B1或B2");
            }
            
            temp = getStageBitmap(2, deNoise);
            // A missing W2 basic result ends this branch, and failure is reported only while stage
            // is 2.
            if (temp == null) {
              if (stage == 2 && listener != null && !cancelled) {
                listener.onStateChanged(false);
              }
              return; // 生成失败
            }
            
            if (listener != null && !cancelled) {
              listener.onMessage("\nPortrait开始执行B1");
            }
            
            portrait = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), temp.getConfig());
            if (!ReminiJniUtil.faceEnhance(
                originBitmap, temp,
                portrait, segParam, faceParam, AssetPackManager.modelPath,
                0, 650, true)) {
              // A failed call leaves the output blank; dropping it lets the fallback run.
              portrait.recycle();
              portrait = null;
            }
            recordUsage("portrait_b1_use_count", "portrait_b1_use_time", true);
            
            if (listener != null && !cancelled) {
              listener.onMessage("\nPortrait执行完B1");
            }
            if (portrait == null && !cancelled) {
              // 回退
              portrait = temp.copy(temp.getConfig(), true);
            }
            break;
          }
        }
        break;
      }
    }
    // A portrait finished after cancellation is recycled, and no slot or file is updated.
    if (cancelled) {
      if (portrait != null && !portrait.isRecycled()) {
        portrait.recycle();
      }
      return;
    }
    
    // 缓存结果
    if (deNoise) {
      portraitDeNoiseResult = portrait;
    } else {
      portraitResult = portrait;
    }
    
    if (listener != null && !cancelled) {
      listener.onMessage("\nPortrait开始保存：" + project.saveMimeType);
    }
    
    // 保存项目
    ProjectDataManager.getInstance().saveDenoiseBitmaps(
        project, originBitmap,
        basicW2Result, basicResult, portraitResult,
        basicW2DeNoiseResult, basicDeNoiseResult, portraitDeNoiseResult
    );
    
    if (listener != null && !cancelled) {
      listener.onMessage("\nPortrait保存为" + project.saveMimeType);
    }
    
    // 记录使用情况
    recordUsage("save_png_use_count", "save_png_use_time", false);
    
    if (cancelled) return; // 任务取消
    
    // 回调
    if (stage == 2 && listener != null && !cancelled) {
      listener.onStateChanged(true);
    }
    
    if (listener != null && !cancelled) {
      listener.onMessage(String.format("\nPortrait耗时：%.2f", elapsedMillis / 1000f));
    }
  }
  
  /**
   * Posted to the main thread when a stage ends: stops the progress timer, which never reports
   * completion itself, and reports it unless the task was cancelled.
   */
  public void finishTask() {
    cancelTimer();
    if (listener != null && !cancelled) {
      listener.onProgress(1.0f);
    }
  }

  // 只执行父类的stop，供静态方法runPipeline调用
  private void superStop() {
    // super is needed here, because calling cancelAll directly would go through this class's
    // override.
    super.cancelAll();
  }
}
