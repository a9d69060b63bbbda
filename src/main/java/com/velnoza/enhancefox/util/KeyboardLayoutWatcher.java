/*
 * Watches the visible height of an activity's window on every global layout pass to spot a soft
 * keyboard opening or closing, and moves the import screen's confirm button to match. A drop of
 * more than 200 px counts as opening and a rise of more than 200 px as closing; smaller changes
 * are ignored and leave lastHeight unchanged.
 */
package com.velnoza.enhancefox.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;

import app.callback3.IvCodeImportCallback;

public class KeyboardLayoutWatcher {
    public KeyboardListener listener;
    public int lastHeight;
    private int keyboardHeight;
    public View decorView;
    public KeyboardLayoutWatcher(Activity activity){
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect =new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                System.out.println(""+ height);
                // The first layout pass only records a baseline height.
                if(lastHeight == 0){
                    lastHeight = height;
                    return;
                }
                if(lastHeight == height){
                    return;
                }
                if(lastHeight - height > 200){
                    if(listener!=null){
                        // listener must be an IvCodeImportCallback, because it is cast without a
                        // check. Example: lastHeight 2000 and height 1200 add 800 to
                        // keyboardHeight, which gives a translation of bottomSpace minus 800.
                        IvCodeImportActivity importActivity = ((IvCodeImportCallback)listener).activity;
                        keyboardHeight += lastHeight - height;
                        importActivity.binding.confirmButton.setTranslationY(importActivity.bottomSpace - keyboardHeight);
                    }
                    lastHeight = height;
                }else if(height - lastHeight > 200){
                    if(listener!=null){
                        ((IvCodeImportCallback)listener).activity.binding.confirmButton.setTranslationY(0);
                    }
                    lastHeight = height;
                    keyboardHeight = 0;
                }
            }
        });
    }


    public interface KeyboardListener{

    }
}
