package com.velnoza.enhancefox.bean.share;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of a cloud share: its name, its remark (a RequestAlbumRemark as JSON) and its photos.
 */
public class AlbumParamDto {
    public String albumName;
    public String albumDesc;
    public List<UploadPicParam> picParams = new ArrayList<>();
}
