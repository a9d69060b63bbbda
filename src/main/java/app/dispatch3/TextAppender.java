package app.dispatch3;

import com.prilaren.utils.FileUtil;

public final class TextAppender {

    /**
     * Appends the base path, then fileName, after any existing builder content, and returns the whole
     * content.
     */
    public static String appendPrefixed(StringBuilder builder, String fileName){
        builder.append(FileUtil.getBasePath());
        builder.append(fileName);
        return builder.toString();
    }
}
