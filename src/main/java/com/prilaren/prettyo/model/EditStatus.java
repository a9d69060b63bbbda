package com.prilaren.prettyo.model;

/** The face and the body being edited (indexes into the detected faces and bodies). */
public final class EditStatus {
    public static int selectedFace = 0;
    public static int selectedBody = 0;

    private EditStatus() {
    }

    public static void reset() {
        selectedFace = 0;
        selectedBody = 0;
    }
}
