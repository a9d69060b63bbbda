/*
 * Holds selfie editing state and builds one SelfieFaceInfo per detected face. initMultiFaceList
 * rebuilds only when forced or when either list is null. faces keeps the passed list itself and
 * faceInfos wraps each bean in order, so index i in both lists refers to the same face. A null
 * faceList on a rebuild throws NullPointerException.
 */
package com.velnoza.enhancefox.model;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.ArrayList;
import java.util.List;

import annotation.ExposedApi;

public class ProjectSelfie {


    private static final String TAG = "ProjectSelfie";
    public List<SelfieFaceInfo> faceInfos;
    public List<FaceInfoBean> faces;
    public int selectPos;
    public int curMode;
    public int saveImageMinWidth;
    public String curNatural;

    public String curAiResult;
    public String curResult;
    public String curRefined;

    @ExposedApi
    public void initMultiFaceList(List<FaceInfoBean> faceList, boolean forceReCalculate) {
        if (forceReCalculate || faces == null || faceInfos == null) {
            faces = faceList;
            faceInfos = new ArrayList<>();

            for (FaceInfoBean bean : faceList) {
                SelfieFaceInfo selfieFaceInfo = new SelfieFaceInfo();
                selfieFaceInfo.face = bean;
                faceInfos.add(selfieFaceInfo);
            }
        }
    }
}
