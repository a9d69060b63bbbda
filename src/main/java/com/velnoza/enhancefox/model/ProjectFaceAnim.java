package com.velnoza.enhancefox.model;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.welnolix.perfectme.bean.FaceInfoBean;

/**
 * The face animation tool's state: the made video.
 */
public class ProjectFaceAnim {
    public String resultPath;
    public FaceAnim faceAnim;
    public long resultDuration;
    public FaceInfoBean faceInfoBean;
}
