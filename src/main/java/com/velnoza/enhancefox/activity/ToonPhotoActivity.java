package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.model.Project;

import app.callback3.ToonPhotoRunnable2;
import app.callback3.ToonPhotoStartRunnable;
import app.dialog4.ConfirmDialog;
import app.dialog4.ConfirmDialog2;
import app.dialog4.NoFaceDialog;
import app.dialog4.SaveLoadingDialog;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.ProcessDialogV3;
import app.model.ProjectToon;
import app.model.ServerTask;

/**
 * Turns a picked photo into a cartoon through the server and saves the result. The flow itself
 * runs in the PreviewTask, ToonPhotoTask and ToonPhotoRunnable steps, which read and write the
 * fields below.
 */
public class ToonPhotoActivity extends BaseEditActivity {

    /** Counts the screens opened, so a delayed step can tell whether its screen is still the latest. */
    public static int instanceTag;

    public Project project;
    public ProjectToon projectToon;
    public ServerTask serverTask;

    public Bitmap originBitmap;
    public Bitmap toonBitmap;
    public Bitmap resultBitmap;
    public Bitmap secondBitmap;

    public String imagePath;
    public String photoPath;
    public int imageWidth;
    public int imageHeight;
    public boolean hasCrop;
    public boolean hasSourceImage;

    public boolean processing;
    public boolean processSuccess;
    public boolean isTaskRunning;
    public boolean taskCancelled;
    public boolean userCancelled;
    public boolean resultReceived;
    public boolean resultRequested;
    public boolean secondLoaded;
    public boolean runInBackground;

    public boolean adRewarded;
    public boolean primaryRewarded;
    public boolean secondaryRewarded;
    public boolean creditConsumed;
    public boolean trialConsumed;
    public boolean savingServerTrial;

    public boolean marketOpened;
    public long marketOpenTime;

    public SaveLoadingDialog loadingDialog;
    public ConfirmDialog backgroundDialog;
    public ConfirmDialog2 confirmDialog;
    public NoFaceDialog noFaceDialog;
    public ProcessDialogV3 processDialog;
    public CancelConfirmDialog cancelConfirmDialog;

    /** Holds the screen for the cancel steps of a running server task. */
    public static class TaskCallback {
        public final ToonPhotoActivity activity;

        public TaskCallback(ToonPhotoActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceTag++;
        imagePath = getIntent().getStringExtra("imagePath");
        photoPath = imagePath;
        hasSourceImage = imagePath != null;
    }

    public final SaveLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SaveLoadingDialog(this);
        }
        return loadingDialog;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /** The user confirmed the cancel: the running task is cancelled on the main thread. */
    public void confirmCancel() {
        new ToonPhotoRunnable2(new TaskCallback(this), 0).run();
    }

    /** After the ad reward, the start step goes on. */
    public static void continueAfterAd(ToonPhotoActivity activity) {
        activity.runOnUiThread(new ToonPhotoStartRunnable(activity));
    }

    public void goBack() {
        exitEdit(this);
    }

    /** Leaves the edit screen. */
    public static void exitEdit(ToonPhotoActivity activity) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
