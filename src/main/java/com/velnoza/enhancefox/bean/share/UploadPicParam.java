package com.velnoza.enhancefox.bean.share;

/**
 * One photo of a shared album: its file name inside the album and its NSFW score.
 */
public class UploadPicParam {
    public String picName;
    public float nsfwScore;
}
