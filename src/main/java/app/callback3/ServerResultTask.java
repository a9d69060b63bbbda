/*
 * Applies a server-side image task's outcome to the enhance edit screen, with kind choosing
 * between failure and success. On failure it picks a dialog title and tip from the task state,
 * closes the processing UI, refunds credits and shows a ProcessFailedDialog. On success for a toon
 * project (type 11) it loads the result file, rescales it to the stored aspect ratio and sends it
 * through a content check. For other projects it accepts a matching enhance task, either
 * colorizing locally for task type 2 or loading the server result directly. Both success paths
 * record an undo step from lastProject to curProject.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.utils.ColorizationJniUtil;
import app.billing.Analytics;
import app.enhance.dialog.ProcessFailedDialog;
import app.model.ServerTask;
import app.undo.UndoManager;

import java.io.File;

public final class ServerResultTask implements Runnable {

    /**
     * 0 selects the failure path, and any other value selects the success path.
     */
    public final int kind;
    public final EnhanceEditActivity activity;
    /**
     * The task the server reported on; on the non-toon success path it must match the project's
     * current enhance task by taskId.
     */
    public final ServerTask task;

    public ServerResultTask(EnhanceEditActivity activity, ServerTask task, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EnhanceEditActivity activity = this.activity;
                ServerTask task = this.task;
                // A finishing or destroyed activity gets no dialog and no refund from this run.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    String title = activity.getString(R.string.server_error_upload_title);
                    String tip = activity.getString(R.string.server_error_upload_tip);

                    // State 4 uses the upload texts and sends an upload-failed event; 5 or 6 use
                    // the processing texts and send a processing-failed event; 9 uses the download
                    // texts and sends no event. Any other state keeps the upload texts with no
                    // event, so state 7, for example, shows upload wording.
                    int code = task.state;
                    if (code != 4)  {
                        if (code != 5 && code != 6) {
                            if (code == 9) {
                                title = activity.getString(R.string.server_error_download_title);
                                tip = activity.getString(R.string.server_error_download_tip);
                            }
                        } else {
                            title = activity.getString(R.string.server_error_process_title);
                            tip = activity.getString(R.string.server_error_process_tip);
                            Analytics.sendEvent("图片增强_超分_处理失败弹窗", "2.1");
                        }
                    } else {
                        title = activity.getString(R.string.server_error_upload_title);
                        tip = activity.getString(R.string.server_error_upload_tip);
                        Analytics.sendEvent("图片增强_超分_上传失败弹窗", "2.1");
                    }

                    // The processing overlay and dialog close, credits are refunded and the server
                    // button is deselected before the failure dialog appears.
                    activity.dismissServerProcessing();
                    activity.getServerProcessDialog().dismiss();
                    activity.refundCredits();
                    activity.setServerButtonSelected(false);
                    // INVISIBLE rather than GONE, so the tip keeps its layout space.
                    activity.processTipView.setVisibility(View.INVISIBLE);

                    // The failed task goes to EnhanceCallback together with the activity, as the
                    // dialog's callback.
                    new ProcessFailedDialog(activity, title, tip, new EnhanceCallback(activity, task)).show();
                }
                break;
            }

            default: {
                EnhanceEditActivity activity = this.activity;
                ServerTask task = this.task;
                Project curProject = activity.curProject;
                // With no current project the success path does nothing.
                if (curProject != null) {
                    // Type 11 reads projectToon.serverTask instead of the reported task, so no
                    // taskId match is required on this path.
                    if (curProject.type == 11) {
                        // The path proceeds only when the toon task exists and its result file is
                        // on disk; otherwise nothing changes.
                        if (curProject.projectToon.serverTask != null && new File(activity.curProject.projectToon.serverTask.resultPath).exists()) {
                            ServerTask toonTask = activity.curProject.projectToon.serverTask;
                            // Both success branches set the accepted task's state to 11.
                            toonTask.state = 11;
                            Project project = activity.project;
                            project.curServerResult = toonTask.resultPath;
                            project.isTooned = true;
                            // The previous result bitmap is recycled before the decoded file
                            // replaces it.
                            BitmapUtil.recycleBitmap(activity.serverResultBitmap);

                            activity.serverResultBitmap = BitmapUtil.decodeRotatedFile(activity.curProject.projectToon.serverTask.resultPath);
                            // Aspect ratio as width over height; for example, 800x1200 gives about
                            // 0.667.
                            float ratio = activity.serverResultBitmap.getWidth() * 1.0f / activity.serverResultBitmap.getHeight();
                            float outRatio = activity.curProject.projectToon.aspectRatio;
                            // The bitmap is reshaped only when its ratio differs from the stored
                            // aspectRatio and that stored value is nonzero.
                            if (ratio != outRatio && outRatio != 0) {
                                Matrix matrix = new Matrix();
                                // Below 1 only the width scales, by height times aspect over
                                // width. For example, 800x1200 with aspect 0.75 gives
                                // 1200*0.75/800 = 1.125, so the width becomes 900 and 900/1200 =
                                // 0.75.
                                if (activity.curProject.projectToon.aspectRatio < 1) {
                                    matrix.setScale(activity.serverResultBitmap.getHeight() * activity.curProject.projectToon.aspectRatio / activity.serverResultBitmap
                                            .getWidth(), 1);
                                } else {
                                    // At 1 or above only the height scales, by width over aspect
                                    // over height. For example, 1200x800 with aspect 2 gives
                                    // 1200/2/800 = 0.75, so the height becomes 600 and 1200/600 =
                                    // 2.
                                    matrix.setScale(1, activity.serverResultBitmap.getWidth() / activity.curProject.projectToon.aspectRatio / activity.serverResultBitmap
                                            .getHeight());
                                }
                                Bitmap decoded = activity.serverResultBitmap;
                                activity.serverResultBitmap = Bitmap
                                        .createBitmap(activity.serverResultBitmap, 0, 0, activity.serverResultBitmap.getWidth(), activity.serverResultBitmap
                                                .getHeight(), matrix, true);
                                // createBitmap may return its source object, so the decoded bitmap
                                // is recycled only when a separate bitmap was made, which keeps
                                // the live result intact.
                                if (activity.serverResultBitmap != decoded) {
                                    BitmapUtil.recycleBitmap(decoded);
                                }
                            }
                            // The toon path sets resultNonCompliance to true, while the other path
                            // sets it to false.
                            activity.resultNonCompliance = true;

                            UndoManager.instance.pushProjectChange(activity.lastProject, activity.curProject);
                            // SHOW_TOON_HUB is written only while HAS_SHOW_TOON_HUB is still
                            // false, and this code never writes HAS_SHOW_TOON_HUB.
                            if (!SpUtil.getBoolean2("HAS_SHOW_TOON_HUB", false)) {
                                SpUtil.putBoolean2("SHOW_TOON_HUB", true);
                            }
                            // When resultCensor is 0, the result goes through checkResultCensor
                            // with EnhanceEditTask modes 13, 14 and 15 as its three callbacks; any
                            // other value refreshes the UI directly.
                            if (activity.project.resultCensor == 0) {
                                activity.checkResultCensor("动漫图片", activity.serverResultBitmap, true, new EnhanceEditTask(activity, 13), new EnhanceEditTask(activity, 14), new EnhanceEditTask(activity, 15));
                            } else {
                                activity.postUpdateUi();
                            }
                        }
                    } else {
                        ServerTask serverTask = curProject.enhanceServerTask;
                        // The result is accepted only when the project's enhance task exists, has
                        // the reported taskId and has a result file on disk, so a reply for a
                        // different task changes nothing.
                        if (serverTask != null && task.taskId.equals(serverTask.taskId) && new File(activity.curProject.enhanceServerTask.resultPath).exists()) {
                            ServerTask doneTask = activity.curProject.enhanceServerTask;
                            doneTask.state = 11;

                            // Type 2 colorizes locally: the server output is combined with the
                            // current bitmap through the JNI helpers, and the outcome is saved as
                            // a new file.
                            if (doneTask.type == 2) {
                                Bitmap oldResult = activity.serverResultBitmap;
                                String resultPath = doneTask.resultPath;
                                Bitmap bitmap = activity.getCurrentBitmap();
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // One int per pixel; a 4000x3000 image needs 12,000,000 ints,
                                // about 48 MB.
                                int pixelCount = width * height;
                                int[] pixels = new int[pixelCount];
                                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                                // the source counts as gray until a pixel with clearly differing channels is found
                                boolean isGray = true;
                                int colorCount = 0;
                                for (int i = 0; i < pixelCount; i++) {
                                    int pixel = pixels[i];
                                    // The channels come from packed ARGB ints, and the alpha byte
                                    // is ignored.
                                    int red = (pixel >> 16) & 255;
                                    int green = (pixel >> 8) & 255;
                                    int blue = pixel & 255;
                                    // A pixel counts as colored when any two channels differ by
                                    // more than 50; for example, (200, 120, 130) has a red-green
                                    // gap of 80.
                                    if (Math.abs(red - blue) > 50 || Math.abs(red - green) > 50 || Math.abs(green - blue) > 50) {
                                        colorCount++;
                                        isGray = false;
                                        // isGray is already false after the first colored pixel,
                                        // so the 40 percent share only decides when to stop
                                        // scanning; for example, in 1000 pixels the loop breaks at
                                        // the 401st colored one.
                                        if (colorCount * 1.0f / pixelCount > 0.4f) {
                                            break;
                                        }
                                    }
                                }
                                Bitmap serverBitmap = BitmapUtil.decodeRotatedFile(resultPath);
                                // The colorized output takes the current bitmap's size and config,
                                // not the server bitmap's.
                                Bitmap colorized = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                                ColorizationJniUtil.serverColorize(bitmap, serverBitmap, colorized);
                                // A source that already has color gets an extra fixColor pass
                                // against the original, and the intermediate bitmap is recycled
                                // once it has been replaced.
                                if (!isGray) {
                                    Bitmap fixed = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                                    ColorizationJniUtil.fixColor(bitmap, colorized, fixed);
                                    BitmapUtil.recycleBitmap(colorized);
                                    colorized = fixed;
                                }
                                // keep the colorized pixels only where the source bitmap is opaque
                                Bitmap masked = colorized.copy(colorized.getConfig(), true);
                                // Clearing leaves the copy fully transparent before the
                                // colorized bitmap is drawn onto it.
                                masked.eraseColor(Color.TRANSPARENT);
                                Canvas canvas = new Canvas(masked);
                                canvas.drawBitmap(colorized, 0, 0, null);
                                Paint paint = new Paint();
                                // DST_IN keeps the colorized pixels scaled by the source bitmap's
                                // alpha, so areas that are transparent in the source stay
                                // transparent.
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                                canvas.drawBitmap(bitmap, 0, 0, paint);
                                // The server bitmap and the unmasked bitmap are freed once masked
                                // holds the result.
                                BitmapUtil.recycleBitmap(serverBitmap);
                                BitmapUtil.recycleBitmap(colorized);
                                activity.serverResultBitmap = masked;
                                String output;
                                // The file goes under projectDir, in a folder named by the project
                                // id, and uses the .jpg extension only for jpeg; every other mime
                                // type gets .png.
                                if ("jpeg".equals(activity.project.saveMimeType)) {
                                    output = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "serverResult.jpg";
                                } else {
                                    output = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "serverResult.png";
                                }
                                // serverResult changes only when the save succeeds, and
                                // curServerResult below copies whatever serverResult then holds.
                                if (BitmapUtil.saveBitmap(activity.serverResultBitmap, output, 100, activity.project.saveMimeType)) {
                                    activity.curProject.projectColorization.serverResult = output;
                                }
                                activity.project.curServerResult = activity.curProject.projectColorization.serverResult;
                                activity.project.isColorized = true;
                                // The old result bitmap is recycled only after the new one is in
                                // place.
                                BitmapUtil.recycleBitmap(oldResult);
                            } else {
                                // Other task types use the server file directly and mark the
                                // project as descratched.
                                activity.project.curServerResult = doneTask.resultPath;
                                activity.project.isDescratched = true;

                                BitmapUtil.recycleBitmap(activity.serverResultBitmap);
                                activity.serverResultBitmap = BitmapUtil.decodeRotatedFile(activity.curProject.enhanceServerTask.resultPath);
                            }
                            activity.resultNonCompliance = false;

                            // The undo step is recorded after the result fields are updated and
                            // before the UI refresh.
                            UndoManager.instance.pushProjectChange(activity.lastProject, activity.curProject);
                            // The refresh is posted to the main thread with no delay, as
                            // EnhanceEditTask mode 16.
                            HandlerUtil.runOnMainDelayed(new EnhanceEditTask(activity, 16), 0);
                        }
                    }
                }
            }
        }
    }
}
