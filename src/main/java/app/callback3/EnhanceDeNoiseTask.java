/*
 * Produces a denoised server result for the enhance editor in four steps chosen by kind. Kind 0
 * loads the project's saved denoise file or denoises the activity's server result bitmap locally,
 * writes it to the project folder if no saved file exists, swaps it in and posts kind 2. Kind 1
 * denoises the enhance manager's base bitmap, attaches it to the current local enhance task, saves
 * it, then posts kind 3. Kinds 2 and 3 run on the main thread and, if the activity is still alive,
 * hide the top loading view, switch to mode 2 and refresh the current panel.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import app.enhance.EnhanceManager;
import app.enhance.EnhanceTask;
import app.enhance.LocalEnhanceTask;

import java.io.File;
import java.util.Objects;

public final class EnhanceDeNoiseTask implements Runnable {
    public final int kind;
    public final EnhanceEditActivity.EnhanceEditHandler owner;
    public EnhanceDeNoiseTask(EnhanceEditActivity.EnhanceEditHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
@Override
public final void run() {
    switch (kind) {
    case 0:{EnhanceEditActivity.EnhanceEditHandler handler = owner;
        Bitmap deNoiseBitmap = null;
        if (!TextUtils.isEmpty(handler.activity.curProject.serverDeNoiseResult)) {
            deNoiseBitmap = BitmapUtil.decodeRotatedFile(handler.activity.curProject.serverDeNoiseResult);
        }
        // fall back to denoising the server result locally
        if (!BitmapUtil.isBitmapValid(deNoiseBitmap)) {
            deNoiseBitmap = ImageEnhancer.denoiseTiled(handler.activity.serverResultBitmap, false);
        }
        // The source bitmap is recycled once the denoise step has run; the field is reassigned to
        // deNoiseBitmap further down.
        BitmapUtil.recycleBitmap(handler.activity.serverResultBitmap);

        EnhanceEditActivity activity = handler.activity;
        Project project = activity.curProject;
        // Writes to disk only when a result exists and no file is recorded or the recorded file is
        // gone, so a result decoded from an existing file is not written again.
        if (project != null && deNoiseBitmap != null && (TextUtils.isEmpty(project.serverDeNoiseResult)
                || !new File(activity.curProject.serverDeNoiseResult).exists())) {
            String projectDir = MediaUtil.projectDir;
            String separator = File.separator;
            String dir = projectDir + separator + activity.curProject.id;
            String savePath;
            // Mime type "jpeg" gives serverDeNoiseResult.jpg; any other value, null included,
            // gives .png. For example, project id 42 with "png" becomes
            // projectDir/42/serverDeNoiseResult.png.
            if ("jpeg".equals(activity.curProject.saveMimeType)) {
                savePath = dir + separator + "serverDeNoiseResult.jpg";
            } else {
                savePath = dir + separator + "serverDeNoiseResult.png";
            }
            // The path is recorded only if the save succeeds, but the project info is saved either
            // way.
            if (BitmapUtil.saveBitmap(deNoiseBitmap, savePath, 100, activity.curProject.saveMimeType)) {
                activity.curProject.serverDeNoiseResult = savePath;
            }
            activity.curProject.saveProjectInfo();
        }

        handler.activity.serverResultBitmap = deNoiseBitmap;
        handler.activity.curProject.isServerDeNoise = true;
        HandlerUtil.runOnMainDelayed(new EnhanceDeNoiseTask(handler, 2), 0L);
        return;}
    case 1:{EnhanceEditActivity.EnhanceEditHandler handler = owner;
        Objects.requireNonNull(handler);
        // The base bitmap is denoised before the task check, so this work happens even when the
        // result is then dropped.
        Bitmap deNoiseBitmap = ImageEnhancer.denoiseTiled(EnhanceManager.getInstance().getBaseBitmap(), false);

        EnhanceTask currentTask = EnhanceManager.getInstance().currentTask;
        LocalEnhanceTask enhanceTask = null;
        // The result is kept only if the current task is a LocalEnhanceTask; otherwise it is dropped.
        if (currentTask instanceof LocalEnhanceTask) {
            enhanceTask = (LocalEnhanceTask) currentTask;
        }

        if (enhanceTask != null) {
            enhanceTask.serverDeNoiseResult = deNoiseBitmap;
            // Same save rule and path choice as kind 0, except that project info is not saved
            // here.
            if (deNoiseBitmap != null && (TextUtils.isEmpty(enhanceTask.project.serverDeNoiseResult)
                    || !new File(enhanceTask.project.serverDeNoiseResult).exists())) {
                String projectDir = MediaUtil.projectDir;
                String separator = File.separator;
                String dir = projectDir + separator + enhanceTask.project.id;
                String savePath;
                if ("jpeg".equals(enhanceTask.project.saveMimeType)) {
                    savePath = dir + separator + "serverDeNoiseResult.jpg";
                } else {
                    savePath = dir + separator + "serverDeNoiseResult.png";
                }
                if (BitmapUtil.saveBitmap(deNoiseBitmap, savePath, 100, enhanceTask.project.saveMimeType)) {
                    enhanceTask.project.serverDeNoiseResult = savePath;
                }
            }
        }
        HandlerUtil.runOnMainDelayed(new EnhanceDeNoiseTask(handler, 3), 0L);
        return;}
    case 2:{EnhanceEditActivity.EnhanceEditHandler handler = owner;
        // This runs later on the main thread, so view updates are skipped if the activity is
        // finishing or destroyed.
        if (!handler.activity.isFinishing() && !handler.activity.isDestroyed()) {
            handler.activity.topLoading.setVisibility(View.INVISIBLE);
            handler.activity.switchMode(2,false,false);
            handler.activity.getParamPanel(handler.activity.currentMode).refresh();
        }
        return;}
    default:{EnhanceEditActivity.EnhanceEditHandler handler = owner;
        if (!handler.activity.isFinishing() && !handler.activity.isDestroyed()) {
            handler.activity.topLoading.setVisibility(View.INVISIBLE);
            // Unlike kind 2, this sets isServerDeNoise on the activity's project field instead of
            // on curProject.
            handler.activity.project.isServerDeNoise = true;
            handler.activity.switchMode(2,false,false);
            handler.activity.getParamPanel(handler.activity.currentMode).refresh();
        }
        return;}}
}
}
