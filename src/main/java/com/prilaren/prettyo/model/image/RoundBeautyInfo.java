package com.prilaren.prettyo.model.image;

import java.util.ArrayList;
import java.util.List;

/** Beauty values of a round, one PersonBeauty per edited face. */
public class RoundBeautyInfo extends RoundBaseInfo {
    public final List<PersonBeauty> personInfos = new ArrayList<>();

    public RoundBeautyInfo(int roundId) {
        super(roundId);
    }

    /** The values of the face targetIndex; null when that face has none yet. */
    public PersonBeauty findPersonInfos(int targetIndex) {
        for (PersonBeauty info : personInfos) {
            if (info.targetIndex == targetIndex) return info;
        }
        return null;
    }

    public void addPersonInfo(PersonBeauty info) {
        personInfos.add(info);
    }

    /** Intensities 0..1 of one face (skinIntensity -1..1). */
    public static class PersonBeauty {
        public int targetIndex;
        public float smoothIntensity;
        public float skinTextureIntensity;
        public float evenIntensity;
        public float acneIntensity;
        public float eyebagIntensity;
        public float nasolabialIntensity;
        public float teethIntensity;
        public float eyesBrightenIntensity;
        public float matteIntensity;
        public float highlightIntensity;
        public float moleIntensity;
        public float lipsBrightenIntensity;
        public float blurIntensity;
        public float skinIntensity;
        public float tuningIntensity;
    }
}
