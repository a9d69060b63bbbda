/*
 * Key-value storage on the MMKV instance with ID data, with typed put and get pairs for strings,
 * booleans, floats, ints and longs. Each write goes through edit() and apply(). The class
 * initializer imports every entry of the SharedPreferences file data into MMKV and then clears
 * that file, so the first use of the class moves old preferences over.
 */
package com.velnoza.enhancefox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;
import com.tencent.mmkv.MMKV;

public class SpUtil {

    /**
     * Built during class initialization, before the static block runs, so MMKV must already be
     * initialized and BaseApplication.appContext set when SpUtil is first used.
     */
    public static MMKV mmkv = MMKV.mmkvWithID("data");

    static {
        SharedPreferences sp = BaseApplication.appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        getMmkv().importFromSharedPreferences(sp);
        // commit clears the file synchronously. After that, the file is empty, so imports in later
        // processes copy nothing.
        sp.edit().clear().commit();
        Log.e("SpUtil", "迁移旧数据");
    }

    /**
     * Recreates the instance if the field has been set to null.
     */
    public static MMKV getMmkv() {
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID("data");
        }
        return mmkv;
    }


    public static void putString(String key, String val) {
        getMmkv().edit().putString(key, val).apply();
    }

    public static String getString(String key, String defValue) {
        return getMmkv().getString(key, defValue);
    }


    public static void putBoolean2(String key, boolean val) {
        getMmkv().edit().putBoolean(key, val).apply();
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getMmkv().getBoolean(key, defValue);
    }

    /**
     * putBoolean, getBoolean, putInt and getInt only forward to the numbered variants, so both
     * names read and write the same keys.
     */
    public static void putBoolean(String key, boolean val) {
        putBoolean2(key, val);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean2(key, defValue);
    }

    public static void putFloat(String key, float val) {
        getMmkv().edit().putFloat(key, val).apply();
    }

    public static float getFloat(String key, float defValue) {
        return getMmkv().getFloat(key, defValue);
    }


    public static void putInt2(String key, int val) {
        getMmkv().edit().putInt(key, val).apply();
    }

    public static int getInt2(String key, int defValue) {
        return getMmkv().getInt(key, defValue);
    }

    public static void putInt(String key, int val) {
        putInt2(key, val);
    }

    public static int getInt(String key, int defValue) {
        return getInt2(key, defValue);
    }

    public static void putLong(String key, long val) {
        getMmkv().edit().putLong(key, val).apply();
    }

    public static long getLong(String key, long defValue) {
        return getMmkv().getLong(key, defValue);
    }


}
