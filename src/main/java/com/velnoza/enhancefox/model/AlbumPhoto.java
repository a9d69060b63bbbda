/*
 * Serializable state of one album photo: its folder, edit, original and uncropped paths, crop
 * position, score, and flags for applied edits and pending ads. It also holds the id of the
 * project whose files sit under folderPath/FaProject/<id>.
 */
package com.velnoza.enhancefox.model;

import android.util.Log;

import com.prilaren.utils.FileUtil;

import java.io.File;
import java.io.Serializable;

import annotation.ExposedApi;

public class AlbumPhoto implements Serializable {
    public String folderPath;
    public String editPath;
    public String originalPath;
    public boolean isChange = false;
    public boolean isEnhanced = false;
    public boolean isColorized = false;
    public boolean isDescratched = false;
    public boolean needPopEnhanceAd = true;
    public  boolean needPopColorizeAd = true;
    public  boolean needPopDescratchAd = true;
    public String unCropPath;
    public float[] cropPos;
    public float nsfwScore;

    public long faProjectID;

    public AlbumPhoto() {
    }

    public AlbumPhoto(String folderPath, String editPath, String unCropPath, float[] cropPos) {
        this.folderPath = folderPath;
        this.editPath = editPath;
        // originalPath starts as the given editPath, and the project id starts at -1.
        this.originalPath = editPath;
        this.faProjectID = -1;
        this.unCropPath = unCropPath;
        this.cropPos = cropPos;
    }

    @ExposedApi
    public String getFaJsonPath() {
        // With folderPath /a and id 7 this gives /a/FaProject/7/info.json; getFaVideoPath differs
        // only in ending with result.mp4.
        String dictorPath = folderPath + File.separator + "FaProject" + File.separator + faProjectID + File.separator + "info.json";
        Log.d("msg2","getFaJsonPath: "+ dictorPath);
        return dictorPath;
    }

    @ExposedApi
    public String getFaVideoPath() {
        String dictorPath = folderPath + File.separator + "FaProject" + File.separator + faProjectID + File.separator + "result.mp4";
        return dictorPath;
    }

    @ExposedApi
    public void updateFaId(long projectId) {
        String dictorPath = folderPath + File.separator + "FaProject";
        // Deletes the whole FaProject folder, including every earlier id's files, before switching
        // to the new id.
        FileUtil.deleteDirectory(dictorPath);
        this.faProjectID = projectId;
    }

}
