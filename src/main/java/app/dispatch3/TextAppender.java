package app.dispatch3;

import com.prilaren.utils.FileUtil;

public final class TextAppender {

    /**
     * Appends the base path, then str, after any existing builder content, and returns the whole
     * content.
     */
    public static String appendPrefixed(StringBuilder builder, String str){
        builder.append(FileUtil.getBasePath());
        builder.append(str);
        return builder.toString();
    }
}
