package app.util2;

import java.io.File;

/**
 * Builds a new file path in a folder: the folder, a separator, the current time in milliseconds
 * and the suffix, e.g. "/dir/1700000000000.jpg".
 */
public final class PathJoiner {
    private PathJoiner() {
    }

    public static String join(StringBuilder dir, String suffix) {
        if (dir.length() == 0 || dir.charAt(dir.length() - 1) != File.separatorChar) {
            dir.append(File.separatorChar);
        }
        return dir.append(System.currentTimeMillis()).append(suffix).toString();
    }
}
