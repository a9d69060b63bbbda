package com.prilaren.prettyo.model.image;

/** One edit round of the image with its edit values. */
public class EditRound<T extends RoundBaseInfo> {
    public int id;
    public T editInfo;

    public EditRound(int id) {
        this.id = id;
    }
}
