/*
 * Holds the editing state for one detected face. This covers visibility and completion flags,
 * result strings, the current mode, and the selfie and tone parameter sets the face starts from.
 */
package com.velnoza.enhancefox.model;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.util.EnhanceSession;

public class SelfieFaceInfo {
    public FaceInfoBean face;
    public boolean isBeautyVisible;
    public boolean isNaturalVisible;
    public boolean isAiVisible;
    public boolean isBeautyOver;
    public String refinedResult;
    public boolean isRefinedVisible;
    public String aiResult;
    public SelfieParam selfieParam = EnhanceSession.defaultSelfieParam();
    public KoloroParam koloroParam;
    public int curMode;
    public boolean isAiCorrection = true;

    /**
     * Seeds koloroParam with sharpen 10, contrast 58 and exposure 58; every other KoloroParam
     * field keeps its own default.
     */
    public SelfieFaceInfo() {
        KoloroParam koloroParam = new KoloroParam();
        koloroParam.sharpenValue = 10;
        koloroParam.contrastValue = 58;
        koloroParam.exposureValue = 58;
        this.koloroParam = koloroParam;
    }
}
