package com.prilaren.prettyo.model.image;

import java.util.ArrayList;
import java.util.List;

/** The matrix edits of the image being edited, in the order they were made. */
public final class MatrixPool {
    private static final MatrixPool INSTANCE = new MatrixPool();
    private final List<EditMatrix> matrixList = new ArrayList<>();

    public static MatrixPool getInstance() {
        return INSTANCE;
    }

    public List<EditMatrix> getMatrixList() {
        return matrixList;
    }

    public void clear() {
        matrixList.clear();
    }
}
