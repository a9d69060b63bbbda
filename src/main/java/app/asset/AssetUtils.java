/*
 * Copies asset trees to the file system and reads assets as text. Both use one AssetManager taken
 * from BaseApplication.appContext when the class first loads, so that context must exist before
 * any method here runs. copyAssets walks a directory recursively and decides file versus directory
 * by the entry name alone. readAssetText opens an asset and hands the stream to readStream, which
 * joins its lines and closes it.
 */
package app.asset;

import android.content.res.AssetManager;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetUtils {

    public static AssetManager assetManager = BaseApplication.appContext.getAssets();

    /**
     * 把asset中的目录递归复制到指定目录
     *
     * @param assetDir 目录的名
     * @param toDir    目标目录
     * @param cover    已存在的文件是否覆盖
     */
    public static void copyAssets(String assetDir, String toDir,boolean cover) {
        String[] files;
        try {
            // An empty assetDir lists the asset root; the same empty check below builds paths, so
            // root entries are opened without a leading slash.
            files = assetManager.list(assetDir);
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        File mWorkingPath = new File(toDir);
        if (!mWorkingPath.exists()) {
            // A failed mkdirs is only logged; the loop still runs, and any write failure is caught
            // per entry below.
            if (!mWorkingPath.mkdirs()) {
                Log.e("--CopyAssets--", "cannot create directory.");
            }
        }
        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];

                // 名字中带"."的视为文件
                if (fileName.contains(".")) {
                    File outFile = new File(mWorkingPath, fileName);
                    // With cover false an existing file is kept untouched; with cover true it is
                    // deleted and rewritten from the asset.
                    if (outFile.exists()) {
                        if (!cover) {
                            continue;
                        } else {
                            outFile.delete();
                        }
                    }

                    InputStream in;
                    if (0 != assetDir.length()) {
                        in = assetManager.open(assetDir + "/" + fileName);
                    }else{
                        in = assetManager.open(fileName);
                    }
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(outFile);
                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        try {
                            in.close();
                        } finally {
                            if (out != null) {
                                out.close();
                            }
                        }
                    }
                }
                else // If we have a directory, we change the working path and begin the recursion
                {
                    // Joins toDir and the entry name with exactly one separator and adds a
                    // trailing slash, e.g. toDir "/data/x" and entry "shaders" give
                    // "/data/x/shaders/".
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(toDir);
                    if (!toDir.endsWith("/")) {
                        stringBuilder.append("/");
                    }
                    stringBuilder.append(fileName);
                    stringBuilder.append("/");
                    String subDir = stringBuilder.toString();
                    if (0 == assetDir.length()) {
                        copyAssets(fileName, subDir, cover);
                    }else{
                        copyAssets(assetDir + "/" + fileName, subDir, cover);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns null for null input and for any read failure; a non-null stream is closed in every
     * case.
     */
    public static String readStream(InputStream assets) {
        if (assets == null) {
            return null;
        }

        StringBuilder sb = null;
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(assets);
            bufReader = new BufferedReader(inputReader);
            String line;
            sb = new StringBuilder();
            // Each line is re-terminated with "\n", so CRLF input such as "a\r\nb" becomes
            // "a\nb\n". The reader uses the platform default charset.
            while ((line = bufReader.readLine()) != null) {
                sb.append(line + "\n");
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bufReader) {
                    bufReader.close();
                }
                if (null != inputReader) {
                    inputReader.close();
                }
                if (null != assets) {
                    assets.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 把asset中的文本文件读取到String中返回
     */
    public static String readAssetText(String fileName) {
        // Stays null when the asset cannot be opened or read.
        String shader = null;
        AssetManager assetManager = BaseApplication.appContext.getAssets();
        try {
            InputStream assets = assetManager.open(fileName);
            shader = readStream(assets);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shader;
    }


}
