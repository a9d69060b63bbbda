package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/**
 * The refund form comes back from its cache and, once complete, sends its pictures and then the
 * refund, which it keeps for the next time; an incomplete form says what it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundFormSubmitTest extends SupportStandIn {
    @Test
    public void restoredFormSendsItsPicturesOnlyWhenComplete() throws Exception {
        SplashActivity splash = AppFlow.start();
        File cache = new File(splash.getFilesDir(), "adrefund/wxrefund.json");
        cache.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(cache)) {
            // The cached amount 12.5 is what the amount field must show once restored.
            w.write("{\"wxorderNum\":\"4200001\",\"wxorderMoney\":12.5,\"wxid\":\"wx_a\",\"refundReason\":\"R\"}");
        }
        // commit writes synchronously, so the flag is stored before the form is built below.
        splash.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE).edit().putBoolean("REFUND_HISTORY", true).commit();

        RefundFormActivity form = Robolectric.buildActivity(RefundFormActivity.class,
                new Intent(splash, RefundFormActivity.class)).setup().get();
        // The form fills after setup returns, so the test waits for the order number before
        // reading other fields.
        AppFlow.await(() -> form.orderNumEditText.getText().length() > 0);
        assertEquals("12.5", form.moneyEditText.getText().toString());
        // no picture of the charge yet: nothing is sent
        form.submitButton.performClick();
        AppFlow.idle();
        assertTrue(form.uploadedImageUrls.isEmpty());
        assertEquals(form.getString(R.string.refund_submit_incomplete), ShadowToast.getTextOfLatestToast());

        // Pictures 0 and 1 go to dealImages and picture 2 to otherImages, giving the three
        // uploaded URLs checked below.
        for (int i = 0; i < 3; i++) {
            File pic = new File(splash.getCacheDir(), "charge" + i + ".png");
            BitmapUtil.saveBitmap(Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888), pic.getPath(), 100, "png");
            (i < 2 ? form.dealImages : form.otherImages).put("tile" + i, pic.getPath());
        }
        form.moneyEditText.setText("13");
        form.submitButton.performClick();
        AppFlow.await(form::isFinishing);
        assertEquals(form.getString(R.string.refund_submit_sent), ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.refunds().get(0);
        assertEquals("4200001", sent.getJSONObject("refund").getString("wxorderNum"));
        assertEquals(13.0, sent.getJSONObject("refund").getDouble("wxorderMoney"), 0);
        assertEquals(3, sent.getJSONArray("imgUrls").length());
        // The third URL, from the otherImages picture, must contain "/files/".
        assertTrue(sent.getJSONArray("imgUrls").getString(2).contains("/files/"));
        // The cache is rewritten with the edited amount, serialised as 13.0.
        assertTrue(FileUtil.readFile(cache.getPath()).contains("\"wxorderMoney\":13.0"));
    }
}
