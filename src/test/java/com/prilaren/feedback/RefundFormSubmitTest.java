package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** The refund form comes back from its cache and, once complete, sends its charge pictures. */
@RunWith(RobolectricTestRunner.class)
public class RefundFormSubmitTest extends SupportStandIn {
    @Test
    public void restoredFormSendsItsPicturesOnlyWhenComplete() throws Exception {
        SplashActivity splash = AppFlow.start();
        File cache = new File(splash.getFilesDir(), "adrefund/wxrefund.json");
        cache.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(cache)) {
            w.write("{\"wxorderNum\":\"4200001\",\"wxorderMoney\":12.5,\"wxid\":\"wx_a\",\"refundReason\":\"R\"}");
        }
        splash.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE).edit().putBoolean("REFUND_HISTORY", true).commit();

        RefundFormActivity form = Robolectric.buildActivity(RefundFormActivity.class,
                new Intent(splash, RefundFormActivity.class)).setup().get();
        AppFlow.await(() -> form.orderNumEditText.getText().length() > 0);
        assertEquals("12.5", form.moneyEditText.getText().toString());
        // no picture of the charge yet: nothing is sent
        form.submitButton.performClick();
        AppFlow.idle();
        assertTrue(form.uploadedImageUrls.isEmpty());

        for (int i = 0; i < 2; i++) {
            File pic = new File(splash.getCacheDir(), "charge" + i + ".png");
            BitmapUtil.saveBitmap(Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888), pic.getPath(), 100, "png");
            form.dealImages.put("tile" + i, pic.getPath());
        }
        form.submitButton.performClick();
        AppFlow.await(() -> form.uploadedImageUrls.size() == 2);
        assertTrue(form.uploadedImageUrls.get(0).contains("/files/"));
    }
}
