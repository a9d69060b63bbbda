package com.velnoza.enhancefox.bean.share;

import java.util.List;

/**
 * The JSON payload of a cloud share upload: who shares, the shared albums, and whether the upload
 * carries no file.
 */
public class UploadDataPayloadReq {
    public String userId;
    public List<AlbumParamDto> albumParams;
    public boolean emptyFile;
}
