package com.velnoza.enhancefox.view.mesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import ui.mesh.MeshView;

/**
 * The retouch screen's image as a 121x121 point mesh, fitted inside the view and centred. Pans and
 * pinches of the edit view move and scale the mesh; the image itself is not changed.
 */
public class TargetMeshView extends MeshView {

    public Bitmap resultBitmap;
    public boolean moveEnabled = true;
    /** The fitted bitmap's edges in the view at scale 1, and its margins to the view's edges. */
    public float meshLeft;
    public float meshTop;
    public float meshRight;
    public int marginX;
    public int marginY;

    public TargetMeshView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Shows bitmap fitted to the view; the mesh is built once the view has a size. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resultBitmap = bitmap;
        buildMesh();
        invalidate();
    }

    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    /** Moves the mesh so that it sits at the offset (x, y) from where it was built. */
    public void updateOffset(float x, float y) {
        translate(x, y);
    }

    public void updateScale(float scale) {
        scale(scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildMesh();
    }

    private void buildMesh() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float fit = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float width = bitmap.getWidth() * fit;
        float height = bitmap.getHeight() * fit;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        meshLeft = left;
        meshTop = top;
        meshRight = left + width;
        marginX = (int) left;
        marginY = (int) top;
        pointCount = (meshWidth + 1) * (meshHeight + 1);
        meshPoints = new float[pointCount * 2];
        int index = 0;
        for (int row = 0; row <= meshHeight; row++) {
            for (int col = 0; col <= meshWidth; col++) {
                meshPoints[index++] = left + width * col / meshWidth;
                meshPoints[index++] = top + height * row / meshHeight;
            }
        }
        initialPoints = meshPoints.clone();
        lastX = 0f;
        lastY = 0f;
        offsetX = 0f;
        offsetY = 0f;
        scale = 1f;
        zoom = 1f;
    }
}
