/*
 * Reacts to crop-view gestures by changing the crop activity's shared image matrix, zoom factor
 * (activity.scale) and corner markers, and pushes each matrix change to ivCrop with
 * setImageMatrix. Drags translate the matrix, pinches scale it around their focus point while
 * keeping the zoom at 1 or more, and b pulls the image back so the crop corners map onto it. f
 * animates the current crop rect to fill the view over 600 ms, applies the final scale and
 * centring translation to the matrix when the animation ends, and posts an ActionRunnable 50 ms
 * after starting it.
 */
package app.callback3;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.velnoza.enhancefox.activity.CropEditActivity;
import app.export.ActionRunnable;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.util.DensityUtil;
import com.edmodo.cropper.cropwindow.CropImageView;

import crop.CropEdge2;

public class CropEditListener implements CropImageView.a_2 {

    public final CropEditActivity activity;

    public CropEditListener(CropEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void c() {
        activity.ratioChanged = true;
        if (!activity.fixedAspectRatio) {
            activity.ivTransparent.n = false;
        }

        RectF cropRect = activity.ivTransparent.getCroppedRect();
        RectF imageRect = activity.ivTransparent.getBitmapRect();

        // The crop rect as fractions of the bitmap rect: with the image spanning x 100..500, a
        // crop at left 150 and width 200 gives x 0.125 and width 0.5.
        new GeometryUtil.FloatRect(
                (cropRect.left - imageRect.left) / imageRect.width(),
                (cropRect.top - imageRect.top) / imageRect.height(),
                cropRect.width() / imageRect.width(),
                cropRect.height() / imageRect.height()
        );
    }

    @Override
    public void d(float x, float y){
        Log.d("msg","listener.on move()");
        // Deltas are post-applied, so they move the image in view pixels on top of any zoom
        // already in the matrix.
        activity.matrix.postTranslate(x,y);
        activity.ivCrop.setImageMatrix(activity.matrix);
    }

    @Override
    public void e(float x, float y, float x1, float y1){
        // x, y, x1 and y1 are offsets from ivCrop's top-left. Markers placed at x1 or y1 are
        // shifted back 20 dp on that axis, and those at x or y by 0.5 dp.
        activity.ivCorner1.setX(activity.ivCrop.getLeft()+x-DensityUtil.dpToPx(0.5f));
        activity.ivCorner1.setY(activity.ivCrop.getTop()+y-DensityUtil.dpToPx(0.5f));

        activity.ivCorner2.setX(activity.ivCrop.getLeft()+x1-DensityUtil.dpToPx(20));
        activity.ivCorner2.setY(activity.ivCrop.getTop()+y-DensityUtil.dpToPx(0.5f));

        activity.ivCorner3.setX(activity.ivCrop.getLeft()+x-DensityUtil.dpToPx(0.5f));
        activity.ivCorner3.setY(activity.ivCrop.getTop()+y1-DensityUtil.dpToPx(20));

        activity.ivCorner4.setX(activity.ivCrop.getLeft()+x1-DensityUtil.dpToPx(20));
        activity.ivCorner4.setY(activity.ivCrop.getTop()+y1-DensityUtil.dpToPx(20));
    }

    @Override
    public void f(CropEdge2 edge){
        Log.d("msg","listener.on scale()");
        // With no edge there is nothing to fit.
        if (edge==null){
            return;
        }
        RectF currentRectF = activity.ivTransparent.getCroppedRect();
        RectF targetRectF =new RectF();
        float curWidth = currentRectF.width();
        float curHeight = currentRectF.height();

        // A zero width or height would make the scale below divide by zero, so such a crop is
        // ignored.
        if (curWidth==0 || curHeight==0){
            return;
        }

        float cx = currentRectF.left + currentRectF.width()/2.0f;
        float cy = currentRectF.top + currentRectF.height()/2.0f;

        float scale;

        // Fit the crop rect to the view, by width or by height depending on its ratio
        if(curWidth/curHeight > activity.cropRatio){
            // E.g. imageWidth 1000, a 500x250 crop and cropRatio 1: the ratio 2 is above 1, so the
            // scale is 2 and the target spans the full width with a height of 500, centred
            // vertically.
            scale = activity.imageWidth * 1.0f / curWidth;
            targetRectF.left = 0;
            targetRectF.top = (activity.ivCrop.getHeight()-curHeight*scale)/2.0f;
            targetRectF.right = activity.ivCrop.getWidth();
            targetRectF.bottom = (activity.ivCrop.getHeight()+curHeight*scale)/2.0f;
        }else{
            scale = activity.imageHeight * 1.0f / curHeight;
            targetRectF.left = (activity.ivCrop.getWidth()-curWidth*scale)/2.0f;
            targetRectF.top = 0;
            targetRectF.right = (activity.ivCrop.getWidth()+curWidth*scale)/2.0f;
            targetRectF.bottom = activity.ivCrop.getHeight();
        }

        final float    totalscale = scale;
        // tx and ty move the crop centre to the centre of ivCrop.
        final float    tx=activity.ivCrop.getWidth()/2.0f - cx;
        final float    ty =activity.ivCrop.getHeight()/2.0f -cy;


        Log.d("msg","totalscale"+activity.scale);
        // Below a zoom of 10 the image matrix animates together with the crop rect. At 10 or more
        // only the crop rect animates and the matrix is left unchanged, so this path cannot push
        // the zoom higher.
        if(activity.scale<10){


            // activity.scale holds the final zoom as soon as the animation starts, not when it
            // ends.
            activity.scale *= totalscale;

            float[] startValue = new float[9];
            // The starting matrix values and an empty end matrix go to CropAnimationUpdate, which
            // interpolates each frame.
            activity.matrix.getValues(startValue);
            Matrix endMatrix =new Matrix();
            activity.animator = ValueAnimator.ofFloat(0,1);
            activity.animator.setDuration(600);
            activity.animator.start();

            activity.animator.addUpdateListener(new CropAnimationUpdate(CropEditListener.this,endMatrix,startValue,totalscale,tx,ty,cx,cy,currentRectF,targetRectF));
            activity.animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Scaling about (cx, cy) keeps the crop centre in place, and the translation
                    // then moves that point to the view centre. In the reverse order the scale
                    // would also stretch the translation.
                    activity.matrix.postScale(totalscale, totalscale, cx, cy);
                    activity.matrix.postTranslate(tx,ty);
                    activity.ivCrop.setImageMatrix(activity.matrix);
                    // e receives the crop size from before the animation, truncated to int, and
                    // the aspect ratio is then locked.
                    activity.ivTransparent.e((int)curWidth,(int)curHeight);
                    activity.ivTransparent.setFixedAspectRatio(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        else{
            activity.animator = ValueAnimator.ofFloat(0,1);
            activity.animator.setDuration(600);
            activity.animator.start();
            activity.animator.addUpdateListener(new TransparencyUpdateListener(CropEditListener.this,currentRectF,targetRectF));
            activity.animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.ivTransparent.e((int)curWidth,(int)curHeight);
                    activity.ivTransparent.setFixedAspectRatio(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        Log.d("msg",""+activity.scale);
        // Runs on both branches: an ActionRunnable is posted to the main thread 50 ms after the
        // animation starts.
        HandlerUtil.runOnMainDelayed(new ActionRunnable(CropEditListener.this),50);
    }

    @Override
    public void g(float k, PointF pointF){
        Log.d("msg","listener.on scale(float scale, PointF center)");

        // Zoom-out is ignored at exactly 1 and zoom-in above 30. Both checks run before
        // multiplying, so one pinch step can take the zoom past 30.
        if (activity.scale==1 && k<1){
            return;
        }

        if (activity.scale>30 && k>1){
            return;
        }


        activity.scale *= k;
        // If the product falls below 1, the zoom resets to 1 and the matrix is divided by its own
        // value at index 0, about the origin. E.g. from zoom 1.6, k 0.5 gives 0.8, which resets to
        // 1; if the matrix's index-0 value is 1.6, it is scaled by 0.625.
        if (activity.scale<1){
            activity.scale =1;
            activity.matrix.getValues(activity.matrixValues);
            activity.matrix.postScale(1.0f/activity.matrixValues[0], 1.0f/activity.matrixValues[0]);
            activity.ivCrop.setImageMatrix(activity.matrix);
            return;
        }
        // Otherwise the pinch factor is applied about the gesture's focus point, so that point
        // stays still on screen.
        activity.matrix.postScale(k, k, pointF.x, pointF.y);
        activity.ivCrop.setImageMatrix(activity.matrix);

    }

    @Override
    public void b(){
        // Move the image back so that each corner of the crop rect lies on it
        RectF currentRectF = activity.ivTransparent.getCroppedRect();
        float[] r = activity.mapPointToImage(currentRectF.left, currentRectF.top);
        if (r[0] < 0) {
            // Each overshoot is multiplied by activity.scale before translating: r[0] = -5 at zoom
            // 2 shifts the matrix by -10 in x.
            activity.matrix.postTranslate(r[0]*activity.scale, 0);
        }
        if (r[1] < 0) {
            activity.matrix.postTranslate(0, r[1]*activity.scale);
        }

        r = activity.mapPointToImage(currentRectF.left, currentRectF.bottom);
        if (r[0] < 0) {
            activity.matrix.postTranslate(r[0]*activity.scale,0);
        }
        // The upper bounds are ivCrop's height and width, and only the amount beyond them is used.
        if (r[1] > activity.ivCrop.getHeight()) {
            activity.matrix.postTranslate(0,(r[1]-activity.ivCrop.getHeight())*activity.scale);
        }

        r = activity.mapPointToImage(currentRectF.right, currentRectF.top);
        if (r[0] > activity.ivCrop.getWidth()) {
            activity.matrix.postTranslate((r[0]-activity.ivCrop.getWidth())*activity.scale, 0);
        }
        if (r[1] < 0) {
            activity.matrix.postTranslate(0, r[1]*activity.scale);
        }

        r = activity.mapPointToImage(currentRectF.right, currentRectF.bottom);
        if (r[0] > activity.ivCrop.getWidth()) {
            activity.matrix.postTranslate((r[0]-activity.ivCrop.getWidth())*activity.scale,0);
        }
        if (r[1] > activity.ivCrop.getHeight()) {
            activity.matrix.postTranslate(0,(r[1]-activity.ivCrop.getHeight())*activity.scale);
        }
        // The corrected matrix is pushed to ivCrop once, after all eight checks.
        activity.ivCrop.setImageMatrix(activity.matrix);
    }

}
