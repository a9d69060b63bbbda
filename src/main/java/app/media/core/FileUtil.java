package app.media.core;

/**
 * What a type 3 MediaSource wraps: something that creates the Context the source hands on.
 */
public interface FileUtil {
    Object createContext();
}
