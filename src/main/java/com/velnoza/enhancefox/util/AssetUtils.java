/*
 * Copies bundled assets into the file system and checks or opens single assets, all through the
 * application context's AssetManager. copyAssets walks an asset directory recursively, recreating
 * it under a destination path, and reports false if any file fails. The shared instance is built
 * when the class loads, so BaseApplication.appContext must be set first.
 */
package com.velnoza.enhancefox.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.velnoza.enhancefox.BaseApplication;
import com.prilaren.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    public static final Context appContext = BaseApplication.appContext;
    public static final AssetUtils instance = new AssetUtils();
    public AssetManager assetManager;

    public AssetUtils(){
        assetManager = appContext.getAssets();
    }

    public boolean copyAssets(String assetDir, String destinationDir, boolean copyTwice){
        try {
            String[] files = assetManager.list(assetDir);
            // AssetManager.list returns an empty array for a plain file, so a non-empty result
            // means a directory and an empty one means a file to copy; a missing path then fails
            // at open and returns false.
            if(files.length>0){
                File tempFile = new File(destinationDir);
                tempFile.mkdirs();
                boolean ret = true;
                String name;
                // Every entry is copied, and any failed child makes the result false.
                for (String file : files) {
                    name = file;
                    if (!copyAssets(assetDir + "/" + name, destinationDir + "/" + name, copyTwice)) {
                        ret = false;
                    }
                }
                return ret;
            }else{
                File tempFile = new File(destinationDir);
                if(tempFile.exists()) {
                    // With copyTwice false an existing file is kept as is and counts as success;
                    // with true it is deleted and copied again.
                    if(!copyTwice){
                        return true;
                    }
                    tempFile.delete();
                }
                InputStream inputStream = appContext.getAssets().open(assetDir);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(FileUtil.createFile(destinationDir));
                    try {
                        // Copies in 1 KB chunks, writing only the len bytes each read returned.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean assetExists(Context context, String assetName)
    {
        Resources resources = context.getResources();
        AssetManager assetManager = resources.getAssets();
        try
        {
            // Opening and closing the stream is the existence test; an IOException from either the
            // open or the close means absent.
            InputStream inputStream = assetManager.open(assetName);
            inputStream.close();
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Returns null when the asset cannot be opened; on success the caller owns the stream and must
     * close it.
     */
    public InputStream openAsset(String assetPath){
        try {
            return assetManager.open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
