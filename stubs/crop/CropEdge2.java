// Stands for the cropper fork's edge type: the crop window side a drag moved.
package crop;

public enum CropEdge2 {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
