/*
 * Media kinds that decide which reading branch MediaMetadata's constructor takes.
 */
package app.media.metadata;

/**
 * 媒体元素类型
 */
public enum MediaElementType {
    STATIC_IMAGE,
    GIF,
    VIDEO,
    AUDIO
}
