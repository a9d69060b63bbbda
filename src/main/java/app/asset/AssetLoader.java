/*
 * Reads app assets fully into memory through the singleton's Context and returns them as a bitmap,
 * UTF-8 text or raw bytes. When the encrypted flag is set, the bytes first pass through
 * EncryptShaderUtil.decryptPictureData. context must be assigned before any load. Every failure is
 * swallowed and comes back as null or an empty string.
 */
package app.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilaren.utils.EncryptShaderUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetLoader {
    public Context context;

    public boolean encrypted;
    /**
     * Shared instance whose context and encrypted fields are read by other classes, such as the
     * segmentation loader, so both must be set on it first.
     */
    public static AssetLoader INSTANCE = new AssetLoader();

    public Bitmap loadBitmap(String path){
        boolean encrypted = this.encrypted;
        Bitmap bitmap = null;
        try {
            InputStream open = context.getAssets().open(path);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(1000);
            byte[] inBuf = new byte[1000];
            int n;
            while ((n = open.read(inBuf)) != -1) {
                arrayOutputStream.write(inBuf, 0, n);
            }
            open.close();
            arrayOutputStream.close();
            byte[] bytes = arrayOutputStream.toByteArray();
            if (encrypted) {
                byte[] decryptedBytes = EncryptShaderUtil.decryptPictureData(bytes);
                bytes = decryptedBytes;
            }
             bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }catch (Exception ignored){
        }
        return bitmap;
    }

    public String loadText(String path){
        String content = "";
        try {
            byte[] bytes = readAssetBytes(path,encrypted);
            // Null results (from any read or decrypt failure) and zero-length results both become
            // an empty string.
            if (bytes == null || bytes.length == 0) {
                return "";
            }
            content = new String(bytes, "utf-8");
        } catch (Exception ignored) {
        }
        return content;
    }

    public final byte[] readAssetBytes(String path, boolean encrypted) {
        try {
            InputStream open = context.getAssets().open(path);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(1000);
            byte[] inBuf = new byte[1000];
            int n;
            while ((n = open.read(inBuf)) != -1) {
                arrayOutputStream.write(inBuf, 0, n);
            }
            open.close();
            arrayOutputStream.close();
            byte[] bytes = arrayOutputStream.toByteArray();
            // Returns null, not an empty array, when opening, reading or decrypting throws.
            return encrypted ? EncryptShaderUtil.decryptPictureData(bytes) : bytes;
        } catch (Exception ignored) {
        }
        return null;
    }
}
