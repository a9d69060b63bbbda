/*
 * Face info extended with a float array of animation data; its copy constructor fills only the
 * base fields and leaves that array null.
 */
package com.welnolix.perfectme.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 人物动画的人脸信息
 */
@NoArgsConstructor
@Getter
@Setter
public class FaceInfoAnimBean extends FaceInfoBean {

    private float[] faceAnimInfos;

    public FaceInfoAnimBean(FaceInfoBean faceInfoBean) {
        super(faceInfoBean);
    }

}
