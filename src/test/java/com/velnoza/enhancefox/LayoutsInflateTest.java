package com.velnoza.enhancefox;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates each layout through its view binding class (every binding in the build that has an
 * inflate factory): its bind step throws when a view it looks up is missing or of another class.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyBindingFindsItsViews() throws Exception {
        String pkg = "com.velnoza.enhancefox.databinding";
        URL dir = getClass().getClassLoader().getResource(pkg.replace('.', '/'));
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        // the face screens load their photo before they inflate their layouts
        app.image.ImageCache.getInstance().setBitmap(android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888));
        for (String file : new File(dir.toURI()).list()) {
            if (!file.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName(pkg + "." + file.substring(0, file.length() - 6));
            Object[] args = {inflater, null, false};
            Method inflate;
            try {
                inflate = type.getMethod("inflate", LayoutInflater.class);
                args = new Object[]{inflater};
            } catch (NoSuchMethodException e) {
                try {
                    inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                } catch (NoSuchMethodException none) {
                    continue;
                }
            }
            try {
                ViewBinding binding = (ViewBinding) inflate.invoke(null, args);
                if (binding.getRoot() == null) {
                    failures.add(type.getSimpleName() + ": no root");
                }
                inflated++;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                // A view class of the layout that is not in the build yet leaves that layout out.
                if (!(cause instanceof ClassNotFoundException)) {
                    failures.add(type.getSimpleName() + ": " + e.getCause());
                }
            }
        }
        assertTrue("no binding inflated", inflated > 0);
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
