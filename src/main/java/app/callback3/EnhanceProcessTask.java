/*
 * Runs one of two jobs for EnhanceEditActivity. Mode 0 closes the save dialog and opens
 * ShareActivity for the chosen result. Any other mode prepares a server job from the current
 * bitmap, and the option picks the input: option 1 saves a grayscale copy, option 9 saves a copy
 * capped at 2048 pixels, option 11 builds a ToonRequest, and any other value uses an empty
 * ServerTask. On failure curProject is rolled back to lastProject. On success both projects are
 * committed to the activity's project, server credits are used, and a start task is posted.
 */
package app.callback3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.prilaren.utils.ColorizationJniUtil;
import common.ClickGuard;
import app.model.ServerTask;
import app.model.ToonRequest;

import java.io.File;
import java.util.UUID;

public final class EnhanceProcessTask implements Runnable {
    /**
     * 0 selects the share path; every other value runs the server pre-processing path.
     */
    public final int mode;

    /**
     * Holds the selected bitmap index in mode 0 and the processing option in the other mode.
     */
    public final int option;
    public final EnhanceEditActivity activity;

    public EnhanceProcessTask(EnhanceEditActivity enhanceEditActivity, int i, int mode) {
        this.mode = mode;
        activity = enhanceEditActivity;
        option = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                EnhanceEditActivity enhanceEditActivity = this.activity;
                int selectIndex = this.option;
                // Both finishing and destroyed activities are skipped, so no dialog dismissal or
                // activity start is attempted on a dead window.
                if (enhanceEditActivity.isFinishing()) {
                    return;
                }
                if (enhanceEditActivity.isDestroyed()) {
                    return;
                }
                enhanceEditActivity.getSaveDialog().dismiss();
                Intent intent = new Intent(enhanceEditActivity, ShareActivity.class);
                intent.putExtra("bmIndex", selectIndex);
                intent.putExtra("isFromNewYear", enhanceEditActivity.isFromNewYear);
                intent.putExtra("isFromHistory", enhanceEditActivity.fromHistory);
                intent.putExtra("saveMimeType", enhanceEditActivity.project.saveMimeType);
                intent.putExtra("projectType", 0);
                // useToon (taken from resultNonCompliance) and hasPopRate=false are added only
                // when currentMode is 2; other modes leave both extras out.
                if (enhanceEditActivity.currentMode == 2) {
                    intent.putExtra("useToon", enhanceEditActivity.resultNonCompliance);
                    intent.putExtra("hasPopRate", false);
                }
                // Request code 102 identifies this launch when the result comes back to the
                // activity.
                enhanceEditActivity.startActivityForResult(intent, 102);
                return;
            default:
                EnhanceEditActivity enhanceEditActivity2 = this.activity;
                int i = this.option;

                Bitmap currentBitmap = enhanceEditActivity2.getCurrentBitmap();
                // With no bitmap the job stops before touching curProject; the toast and
                // EnhanceEditTask 23, run on the UI thread, report the failure.
                if (currentBitmap == null) {
                    ToastUtil.showToastWithDuration("Pre Process failed", Toast.LENGTH_SHORT);
                    enhanceEditActivity2.runOnUiThread(new EnhanceEditTask(enhanceEditActivity2, 23));
                    return;
                }

                String dir = MediaUtil.projectDir
                        + File.separator + enhanceEditActivity2.curProject.id + File.separator;
                // The origin image is written only when curOrigin is empty or points to a missing
                // file, and the path is stored only if that save succeeded.
                if (TextUtils.isEmpty(enhanceEditActivity2.curProject.curOrigin)
                        || !new File(enhanceEditActivity2.curProject.curOrigin).exists()) {
                    String originPath = dir + "curOrigin.png";
                    if (BitmapUtil.saveBitmap(currentBitmap, originPath, 100,
                            enhanceEditActivity2.curProject.saveMimeType)) {
                        enhanceEditActivity2.curProject.curOrigin = originPath;
                    }
                }

                // A fresh task is set before branching, so options other than 1, 9 and 11 reach
                // the common tail below with an empty ServerTask and a null action.
                enhanceEditActivity2.curProject.enhanceServerTask = new ServerTask();
                boolean colorizeFail = false;
                String action = null;

                if (i == 1) {
                    // Only the exact mime type "jpeg" gives .jpg; anything else, including null,
                    // gives .png.
                    String suffix = "jpeg".equals(enhanceEditActivity2.curProject.saveMimeType)
                            ? ".jpg" : ".png";
                    String srcPath = MediaUtil.projectDir
                            + File.separator + enhanceEditActivity2.curProject.id + File.separator + "src" + suffix;

                    // The mutable copy is handed to gray. Only tmp is resized, saved and recycled,
                    // while currentBitmap stays in use for the start task.
                    Bitmap tmp = currentBitmap.copy(currentBitmap.getConfig(), true);
                    boolean isGrayFail = false;
                    try {
                        ColorizationJniUtil.gray(currentBitmap, tmp);
                    } catch (Exception e) {
                        isGrayFail = true;
                        Log.e("EnhanceEditActivity", "preProcessServerTask: " + e);
                    }

                    boolean saveSuc = true;
                    // The save runs only when gray did not throw and tmp is still usable.
                    if (!isGrayFail && tmp != null && !tmp.isRecycled()) {
                        int width = tmp.getWidth();
                        int height = tmp.getHeight();
                        // Despite its name, maxSize holds the shorter side here, and that side is
                        // scaled to 560: 1200x800 takes the else branch and becomes 840x560, while
                        // 800x1200 becomes 560x840.
                        int maxSize = Math.min(width, height);
                        if (maxSize > 560) {
                            int rw = width;
                            int rh = height;
                            if (rw < rh) {
                                rw = 560;
                                rh = (int) (height / (float) width * 560);
                            } else {
                                rw = (int) (width / (float) height * 560);
                                rh = 560;
                            }
                            Bitmap resizeBit = BitmapUtil.resizeBitmapToFit(tmp, rw, rh, false);
                            saveSuc = BitmapUtil.saveBitmap(resizeBit, srcPath, 100,
                                    enhanceEditActivity2.curProject.saveMimeType);
                            BitmapUtil.recycleBitmap(resizeBit);
                        } else {
                            saveSuc = BitmapUtil.saveBitmap(tmp, srcPath, 100, enhanceEditActivity2.curProject.saveMimeType);
                        }
                        BitmapUtil.recycleBitmap(tmp);
                    }
                    // resultInvalid is checked only after the file is written. Each failure posts
                    // an EnhanceEditTask5 with its own mode (0 for an invalid result, 1 for a
                    // failed save, 2 for a failed copy) and sets colorizeFail.
                    if (enhanceEditActivity2.resultInvalid) {
                        enhanceEditActivity2.refreshView();
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditTask5(enhanceEditActivity2, 0));
                        colorizeFail = true;
                    } else if (!saveSuc) {
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditTask5(enhanceEditActivity2, 1));
                        colorizeFail = true;
                    } else {
                        String destPath = MediaUtil.projectDir + File.separator
                                + enhanceEditActivity2.curProject.id + File.separator + "deoldify" + suffix;

                        // The saved file is copied under the deoldify name, and the src file is
                        // deleted only after the copy succeeds. The task then points at the copy
                        // with type 2, and the colorization mode is set to 2.
                        if (FileUtils.copyFile(srcPath, destPath)) {
                            File srcFile = new File(srcPath);
                            if (srcFile.exists()) {
                                srcFile.delete();
                            }
                            enhanceEditActivity2.curProject.enhanceServerTask = new ServerTask();
                            enhanceEditActivity2.curProject.enhanceServerTask.localPath = destPath;
                            enhanceEditActivity2.curProject.enhanceServerTask.type = 2;
                            enhanceEditActivity2.curProject.projectColorization.curMode = 2;
                        } else {
                            enhanceEditActivity2.runOnUiThread(new EnhanceEditTask5(enhanceEditActivity2, 2));
                            colorizeFail = true;
                        }
                    }
                    // Any failure restores curProject from lastProject, which drops this attempt's
                    // changes such as the new ServerTask.
                    if (colorizeFail) {
                        enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                        return;
                    }
                    // Label handed to EnhanceServerStartTask at the end of the common tail.
                    action = "黑白上色";
                } else if (i == 9) {
                    String srcPath = MediaUtil.projectDir
                            + File.separator + enhanceEditActivity2.curProject.id + File.separator + "src.jpg";
                    boolean saveSuc = true;
                    int width = currentBitmap.getWidth();
                    int height = currentBitmap.getHeight();
                    // Here maxSize is the longer side, capped at 2048: 4000x3000 becomes
                    // 2048x1536, and a square 3000x3000 takes the else branch and becomes
                    // 2048x2048.
                    int maxSize = Math.max(width, height);
                    int serverMax = 2048;

                    if (maxSize > serverMax) {
                        int rw = width;
                        int rh = height;
                        if (rw > rh) {
                            rw = serverMax;
                            rh = (int) (height / (float) width * serverMax);
                        } else {
                            rw = (int) (width / (float) height * serverMax);
                            rh = serverMax;
                        }
                        Bitmap resizeBit = BitmapUtil.resizeBitmapToFit(currentBitmap, rw, rh, false);
                        saveSuc = BitmapUtil.saveBitmap(resizeBit, srcPath, 100,
                                enhanceEditActivity2.curProject.saveMimeType);
                        resizeBit.recycle();
                    } else {
                        saveSuc = BitmapUtil.saveBitmap(currentBitmap, srcPath, 100,
                                enhanceEditActivity2.curProject.saveMimeType);
                    }

                    // Failures are checked in the same order as option 1, using EnhanceEditTask5
                    // modes 3, 4 and 5 for an invalid result, a failed save and a failed copy.
                    if (enhanceEditActivity2.resultInvalid) {
                        enhanceEditActivity2.refreshView();
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditTask5(enhanceEditActivity2, 3));
                        colorizeFail = true;
                    } else if (!saveSuc) {
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditTask5(enhanceEditActivity2, 4));
                        colorizeFail = true;
                    } else {

                        String destPath = MediaUtil.projectDir + File.separator
                                + enhanceEditActivity2.curProject.id + File.separator + "enhance.jpg";
                        // The src file is deleted only after a successful copy. The copied
                        // enhance.jpg then becomes the task's local path with type 3.
                        boolean copySuc = FileUtils.copyFile(srcPath, destPath);
                        if (copySuc) {
                            FileUtils.deleteFile(srcPath);
                        }
                        if (copySuc) {
                            enhanceEditActivity2.curProject.enhanceServerTask = new ServerTask();
                            enhanceEditActivity2.curProject.enhanceServerTask.localPath = destPath;
                            enhanceEditActivity2.curProject.enhanceServerTask.type = 3;
                        } else {
                            enhanceEditActivity2.runOnUiThread(new EnhanceEditTask5(enhanceEditActivity2, 5));
                            colorizeFail = true;
                        }
                    }
                    if (colorizeFail) {
                        enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                        return;
                    }
                    action = "去划痕";
                } else if (i == 11) {
                    Bitmap bm = enhanceEditActivity2.getCurrentBitmap();
                    String destPath = MediaUtil.projectDir + File.separator
                            + enhanceEditActivity2.curProject.id + File.separator + "toon.jpg";
                    boolean saveSuc = true;
                    int width = bm.getWidth();
                    int height = bm.getHeight();
                    int maxSize = Math.max(width, height);
                    int serverMax = 1280;

                    // Aspect ratio is stored from the unscaled size, so 1920x1080 gives about
                    // 1.78.
                    enhanceEditActivity2.curProject.projectToon.aspectRatio = width * 1f / height;
                    if (maxSize > serverMax) {
                        int rw = width;
                        int rh = height;
                        // The comparison is against width, so a square image takes the else
                        // branch; 1920x1080 becomes 1280x720.
                        if (maxSize == width) {
                            rh = (int) (height / (float) width * serverMax);
                            rw = serverMax;
                        } else {
                            rw = (int) (width / (float) height * serverMax);
                            rh = serverMax;
                        }
                        Bitmap resizeBit = BitmapUtil.resizeBitmapToFit(bm, rw, rh, false);
                        saveSuc = BitmapUtil.saveBitmap(resizeBit, destPath, 100,
                                enhanceEditActivity2.project.saveMimeType);
                        resizeBit.recycle();
                    } else {
                        saveSuc = BitmapUtil.saveBitmap(bm, destPath, 100,
                                enhanceEditActivity2.project.saveMimeType);
                    }
                    // next stays true only when the save failed, and that value rolls curProject
                    // back below.
                    boolean next = true;
                    if (!saveSuc) {
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditTask5(enhanceEditActivity2, 22));
                    } else {
                        next = false;
                        ToonRequest toonRequest = new ToonRequest();
                        enhanceEditActivity2.curProject.projectToon.serverTask = toonRequest;
                        // The request carries model type 74 and the encoded saved file. It starts
                        // in state 1 and gets its own server_result.jpg path and a random task id.
                        toonRequest.modelType = 74;
                        toonRequest.input = ClickGuard.encodeImage(destPath);
                        enhanceEditActivity2.curProject.projectToon.serverTask.state = 1;
                        enhanceEditActivity2.curProject.projectToon.serverTask.resultPath =
                                MediaUtil.projectDir + File.separator + enhanceEditActivity2.curProject.id
                                        + File.separator + "server_result.jpg";
                        enhanceEditActivity2.curProject.projectToon.serverTask.taskId = UUID.randomUUID().toString();
                    }
                    boolean again = next;
                    if (again) {
                        enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                        return;
                    }

                    // Toon work ends here. State 10 marks an invalid result before the rollback.
                    // Otherwise both projects are committed, credits are used, and EnhanceEditTask
                    // 27 is posted on the main thread with no delay in place of the common start
                    // task.
                    if (enhanceEditActivity2.resultInvalid) {
                        enhanceEditActivity2.curProject.projectToon.serverTask.state = 10;
                        enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                        enhanceEditActivity2.refreshView();
                    } else {
                        enhanceEditActivity2.project.lastProject = enhanceEditActivity2.lastProject;
                        enhanceEditActivity2.project.curProject = enhanceEditActivity2.curProject;
                        enhanceEditActivity2.useServerCredits();
                        HandlerUtil.runOnMainDelayed(new EnhanceEditTask(enhanceEditActivity2, 27), 0L);
                    }
                    return;
                }

                // Common tail for every option except 11. State 1, the shared server_result.jpg
                // path and a random id are set before the invalid check, so a rolled-back task
                // still carries them, with state 10.
                enhanceEditActivity2.curProject.enhanceServerTask.state = 1;
                enhanceEditActivity2.curProject.enhanceServerTask.resultPath = MediaUtil.projectDir + File.separator + enhanceEditActivity2.curProject.id + File.separator + "server_result.jpg";
                enhanceEditActivity2.curProject.enhanceServerTask.taskId = UUID.randomUUID().toString();
                if (enhanceEditActivity2.resultInvalid) {
                    enhanceEditActivity2.curProject.enhanceServerTask.state = 10;
                    enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                    enhanceEditActivity2.refreshView();
                } else {
                    // lastProject and curProject are copied into the activity's project before
                    // credits are used. The start task receives the action label and the same
                    // currentBitmap read at the top.
                    enhanceEditActivity2.project.lastProject = enhanceEditActivity2.lastProject;
                    enhanceEditActivity2.project.curProject = enhanceEditActivity2.curProject;
                    enhanceEditActivity2.useServerCredits();
                    enhanceEditActivity2.runOnUiThread(new EnhanceServerStartTask(enhanceEditActivity2, action, currentBitmap, 0));
                }
                return;
        }
    }
}
