package com.velnoza.enhancefox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.velnoza.enhancefox.server.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the manifest's Application, then an activity (the
 * launcher activity unless -Dactivity=... names another; -Dextra=key=value adds a string extra), and draws
 * its window to a PNG at a phone's size. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // An empty value means no activity was named, so the launch intent that the package
        // manager resolves for this package supplies the class.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Context app = RuntimeEnvironment.getApplication();
            name = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        }
        Class<? extends Activity> type;
        try {
            // asSubclass throws ClassCastException when the named class exists but is not an
            // Activity.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("The activity " + name + " is not in the build yet", e);
        }
        // the app's servers: the stand-in on this machine
        String server = new StandInServer().start();
        for (String key : new String[]{"enhancefox.server", "enhancefox.res", "enhancefox.support", "enhancefox.apptrace"}) {
            System.setProperty(key, server);
        }
        Intent intent = new Intent();
        String extra = System.getProperty("extra");
        // The split is at the first '=': "-Dextra=a=b=c" gives key "a" and value "b=c". A value
        // without '=' adds no extra.
        if (extra != null && extra.contains("=")) {
            intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work that setup posted to the main looper, so the drawn window shows its
        // settled state.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps createBitmap from failing when the decor view was never laid out
        // and reports 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("user.dir"), "target/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + name + "; its window is drawn to " + out.getAbsolutePath());
    }
}
