/*
 * Loads text, raw bytes and Bitmaps from app assets, raw resources or absolute file paths through
 * one shared instance. Each reader copies the whole source into memory in 1000-byte chunks. When
 * decryption is on, it passes the complete byte array to the native decryptPictureData before
 * converting it to UTF-8 text or decoding a Bitmap. init must run before the asset and raw
 * readers, because they reach resources through the stored Context; the full-path readers never
 * touch it. Failures never throw out of the public methods: they give an empty string, or null,
 * depending on the reader.
 */
package com.prilaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class EncryptShaderUtil {

    private static final String TAG = "EncryptShaderUtil";
    /**
     * Process-wide singleton. The private constructor leaves context null and isEncrypt false
     * until an init overload sets them.
     */
    public static EncryptShaderUtil instance = new EncryptShaderUtil();

    /**
     * Used only by the asset and raw-resource readers. If it is still null, their calls fail
     * inside the try and fall back to "" or null.
     */
    private Context context;
    /**
     * Default decryption flag passed down by the public readers that take no explicit flag.
     * Overloads with a boolean parameter ignore it.
     */
    private boolean isEncrypt;

    private EncryptShaderUtil() {

    }

    /**
     * Turns decryption on by default. Calling either init again replaces both the context and the
     * flag for every later read.
     */
    public void init(Context context) {
        this.context = context;
        this.isEncrypt = true;
    }

    public void init(Context context, boolean isEncrypt) {
        this.context = context;
        this.isEncrypt = isEncrypt;
    }

    /**
     * Returns "" in two cases: when the byte reader returns null, or when the decrypted data is
     * empty. Any error while building the string is swallowed and also leaves "".
     */
    private String privateGetShaderStringFromAsset(String path, boolean isEncrypt) {
        String result = "";
        try {
            byte[] buff = privateGetBinFromAsset(path, isEncrypt);
            if (buff == null || buff.length == 0) {
                return result;
            }
            result = new String(buff, "utf-8");

        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Reads a raw resource by id. Any Throwable, including a null context before init or a null
     * decrypt result reaching the String constructor, produces "".
     */
    private String privateGetShaderStringFromRaw(int resID, boolean isEncrypt) {
        String result = "";
        try {
            InputStream stream = context.getResources().openRawResource(resID);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000);
            byte[] buff = new byte[1000];
            int len = 0;
            // read returns -1 at end of stream. Only len bytes from each chunk are copied, so a
            // final partial chunk, such as 200 of 1000 bytes, adds no stale bytes.
            while ((len = stream.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, len);
            }

            stream.close();
            byteArrayOutputStream.close();
            buff = byteArrayOutputStream.toByteArray();
            // Decryption runs once on the fully assembled content, after all reads are done.
            if (isEncrypt) {
                buff = decryptPictureData(buff);
            }

            result = new String(buff, "utf-8");
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * 从assets中读取文本
     */
    public String getShaderStringFromAsset(String path) {
        return privateGetShaderStringFromAsset(path, isEncrypt);
    }

    /**
     * The explicit flag overrides the instance default for this call only.
     */
    public byte[] getBinFromAsset(String path, boolean isEncrypt) {
        return privateGetBinFromAsset(path, isEncrypt);
    }

    public byte[] getBinFromAsset(String path) {
        return privateGetBinFromAsset(path, isEncrypt);
    }

    /**
     * 从assets中读取bin
     */
    private byte[] privateGetBinFromAsset(String path, boolean isEncrypt) {
        try {
            InputStream stream = context.getAssets().open(path);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000);
            byte[] buff = new byte[1000];
            int len;
            while ((len = stream.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, len);
            }

            stream.close();
            byteArrayOutputStream.close();
            buff = byteArrayOutputStream.toByteArray();
            if (isEncrypt) {
                buff = decryptPictureData(buff);
            }

            return buff;
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * 从shader 文件路径读取文本
     */
    public String getShaderStringFromPath(String path) {
        return getShaderStringFromPath(path, isEncrypt);
    }

    /**
     * 从shader 文件路径读取文本
     *
     * @param path 文件路径
     * @return String
     */
    private String getShaderStringFromPath(String path, boolean isEncrypt) {
        try {
            byte[] buff;
            FileInputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);

            byte[] b = new byte[1000];

            int n = 0;
            try {
                while ((n = in.read(b)) != -1) {
                    out.write(b, 0, n);
                }
            } finally {
                // The finally block closes the file even when a read throws midway. The exception
                // still reaches the outer catch and gives null.
                in.close();
            }
            out.close();
            buff = out.toByteArray();

            if (isEncrypt) {
                buff = decryptPictureData(buff);
            }

            if (buff == null || buff.length == 0) {
                return "";
            }

            return new String(buff, "utf-8");

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从shader raw中读取文本
     */
    public String getShaderStringFromRaw(int resID) {
        return privateGetShaderStringFromRaw(resID, isEncrypt);
    }

    public Bitmap getImageFromAsset(String fileName) {
        return privateGetImageFromAsset(fileName, isEncrypt);
    }

    public Bitmap getImageFromFullPath(String fullPath) {
        return privateGetImageFromFullPath(fullPath, isEncrypt);
    }

    public byte[] getBinFromFullPath(String fullPath) {
        return privateGetBinFromFullPath(fullPath, isEncrypt);
    }

    public byte[] getBinFromFullPath(String fullPath, boolean isEncrypt) {
        return privateGetBinFromFullPath(fullPath, isEncrypt);
    }

    /**
     * 从assets中读取图片
     */
    private Bitmap privateGetImageFromAsset(String path, boolean isEncrypt) {
        try {
            InputStream stream = context.getAssets().open(path);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000);
            byte[] buff = new byte[1000];
            int len;
            while ((len = stream.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, len);
            }

            stream.close();
            byteArrayOutputStream.close();
            buff = byteArrayOutputStream.toByteArray();
            if (isEncrypt) {
                buff = decryptPictureData(buff);
            }

            return BitmapFactory.decodeByteArray(buff, 0, buff.length);
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * 从路径读取图片
     */
    private Bitmap privateGetImageFromFullPath(String fullPath, boolean isEncrypt) {
        // Same flow as the asset image reader, but it opens an absolute path, so it works without
        // init.
        try {
            InputStream in = new FileInputStream(fullPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n = 0;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            in.close();
            out.close();
            byte[] buff = out.toByteArray();
            if (isEncrypt) {
                buff = decryptPictureData(buff);
            }

            return BitmapFactory.decodeByteArray(buff, 0, buff.length);
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Needs no Context, so it can run before init. The explicit or default flag decides whether
     * the bytes are decrypted.
     */
    private byte[] privateGetBinFromFullPath(String fullPath, boolean isEncrypt) {
        try {
            InputStream in = new FileInputStream(fullPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n = 0;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            in.close();
            out.close();
            byte[] buff = out.toByteArray();
            if (isEncrypt) {
                buff = decryptPictureData(buff);
            }

            return buff;

        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Static and synchronized, so it locks on the class: concurrent readers on different threads
     * decrypt one at a time.
     */
    public synchronized native static byte[] decryptPictureData(byte[] buff);
}
