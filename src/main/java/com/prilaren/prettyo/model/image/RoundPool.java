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

    /** The round added last, which the beauty pass draws; null before the first one. */
    public EditRound<RoundBeautyInfo> getLastBeautyRound() {
        return beautyRounds.isEmpty() ? null : beautyRounds.get(beautyRounds.size() - 1);
    }

    public void clear() {
        beautyRounds.clear();
    }
}
