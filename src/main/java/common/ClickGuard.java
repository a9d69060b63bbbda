package common;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Helpers for the server requests of the edit screens.
 */
public final class ClickGuard {

    private ClickGuard() {
    }

    /**
     * The image file's bytes as Base64 text without line breaks, as a request body carries it;
     * null when the file cannot be read.
     */
    public static String encodeImage(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
