/*
 * Appends a number and a character, returning the builder's full contents.
 */
package app.gfx;

public final class StringUtils {

    public static String appendAndGet(StringBuilder sb, long target, char spec){
        sb.append(target).append(spec);
        return sb.toString();
    }
}
