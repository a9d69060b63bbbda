package com.velnoza.enhancefox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's preferences, as SpUtil stores them after the app has started.
 */
@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Test
    public void storedValuesReadBackAfterTheStoreIsReopened() {
        // each test has its own app; open the store of this one
        SpUtil.mmkv = null;
        SpUtil.putString2("server_token", "abc");
        SpUtil.putBoolean2("SP_CN_IS_AGREE_USE_APP", true);
        SpUtil.putInt2("count", 3);
        SpUtil.putLong2("server_token_gen_time", 1_700_000_000_123L);
        SpUtil.putFloat2("scale", 1.5f);
        SpUtil.putString2("server_token", "def");

        // open the store again, as a new process would
        SpUtil.mmkv = null;
        assertEquals("def", SpUtil.getString2("server_token", ""));
        assertTrue(SpUtil.getBoolean2("SP_CN_IS_AGREE_USE_APP", false));
        assertEquals(3, SpUtil.getInt2("count", 0));
        assertEquals(1_700_000_000_123L, SpUtil.getLong2("server_token_gen_time", 0));
        assertEquals(1.5f, SpUtil.getFloat2("scale", 0), 0f);
        // missing keys give the caller's default
        assertEquals("none", SpUtil.getString2("missing", "none"));
        assertFalse(SpUtil.getBoolean2("missing", false));
    }
}
