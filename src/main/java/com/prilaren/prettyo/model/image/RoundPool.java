package com.prilaren.prettyo.model.image;

import java.util.ArrayList;
import java.util.List;

/** The beauty edit rounds of the image being edited. */
public final class RoundPool {
    private static final RoundPool INSTANCE = new RoundPool();
    private final List<EditRound<RoundBeautyInfo>> beautyRounds = new ArrayList<>();

    public static RoundPool getInstance() {
        return INSTANCE;
    }

    public void addBeautyRound(EditRound<RoundBeautyInfo> round) {
        beautyRounds.add(round);
    }

    public void clear() {
        beautyRounds.clear();
    }
}
