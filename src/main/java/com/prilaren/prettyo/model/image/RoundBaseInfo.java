package com.prilaren.prettyo.model.image;

/** Edit values of one edit round. */
public class RoundBaseInfo {
    public int roundId;

    public RoundBaseInfo(int roundId) {
        this.roundId = roundId;
    }
}
