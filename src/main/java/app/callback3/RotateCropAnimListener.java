/*
 * Animates the crop image of an AdjustEditActivity or an AlbumADEditActivity by rebuilding the
 * target's cropMatrix on every animator frame. The constructor used fixes the mode, and the mode
 * decides which activity type target is cast to; both branches do the same math. Each frame scales
 * about the pivot by a sine ratio that depends on the current angle, then rotates by that angle
 * about the same pivot, and gives the matrix to both imgCrop and imgCropData.
 */
package app.callback3;

import android.animation.ValueAnimator;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;

public final class RotateCropAnimListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Held as Object and cast back in onAnimationUpdate according to mode.
     */
    public final Object target;
    public final float startDegrees;
    public final float baseRadians;
    public final float pivotX;
    public final float pivotY;
    public final int mode;

    public RotateCropAnimListener(AdjustEditActivity adjustEditActivity, float startDegrees, float baseRadians, float pivotX, float pivotY) {
        this.mode = 0;
        this.target = adjustEditActivity;
        this.startDegrees = startDegrees;
        this.baseRadians = baseRadians;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public RotateCropAnimListener(AlbumADEditActivity albumADEditActivity, float startDegrees, float baseRadians, float pivotX, float pivotY) {
        this.mode = 1;
        this.target = albumADEditActivity;
        this.startDegrees = startDegrees;
        this.baseRadians = baseRadians;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                AdjustEditActivity adjustEditActivity = (AdjustEditActivity) this.target;
                float startDegrees = this.startDegrees;
                float baseRadians = this.baseRadians;
                float pivotX = this.pivotX;
                float pivotY = this.pivotY;
                // Reset first so each frame's transform is built fresh instead of stacking on the
                // previous frame.
                adjustEditActivity.cropMatrix.reset();
                // The animator must yield Integer values, since any other type fails this cast.
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                // scale and rotate the crop image around the pivot
                float sin = (float) (Math.sin(Math.toRadians((double) (startDegrees + ((float) Math.abs(intValue))))) / Math.sin((double) baseRadians));
                // startDegrees is converted from degrees, while baseRadians is used as radians.
                // Example: startDegrees 30, baseRadians 0.5236 (30 degrees) and an animated value
                // of 30 give sin 60 degrees / sin 30 degrees, about 1.732; a value of -30 gives
                // the same scale, because only the angle's size counts, but rotates the other way.
                adjustEditActivity.cropMatrix.postScale(sin, sin, pivotX, pivotY);
                adjustEditActivity.cropMatrix.postRotate((float) intValue, pivotX, pivotY);
                adjustEditActivity.imgCrop.setImageMatrix(adjustEditActivity.cropMatrix);
                adjustEditActivity.imgCropData.setImageMatrix(adjustEditActivity.cropMatrix);
                return;
            default:
                AlbumADEditActivity albumADEditActivity = (AlbumADEditActivity) this.target;
                float startDegrees2 = this.startDegrees;
                float baseRadians2 = this.baseRadians;
                float pivotX2 = this.pivotX;
                float pivotY2 = this.pivotY;
                albumADEditActivity.cropMatrix.reset();
                int intValue2 = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                float sin2 = (float) (Math.sin(Math.toRadians((double) (startDegrees2 + ((float) Math.abs(intValue2))))) / Math.sin((double) baseRadians2));
                albumADEditActivity.cropMatrix.postScale(sin2, sin2, pivotX2, pivotY2);
                albumADEditActivity.cropMatrix.postRotate((float) intValue2, pivotX2, pivotY2);
                albumADEditActivity.imgCrop.setImageMatrix(albumADEditActivity.cropMatrix);
                albumADEditActivity.imgCropData.setImageMatrix(albumADEditActivity.cropMatrix);
                return;
        }
    }
}
