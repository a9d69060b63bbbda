/*
 * Classifies the user's region from the SIM card's country code, read through TelephonyManager.
 * Each check first requires a ready SIM, then compares the upper-cased ISO code with
 * String.contains, which for two-letter codes acts as equality. Without a ready SIM or a country
 * code, getRegionName falls back to a fixed name, isSupportedRegion answers false and
 * isRestrictedRegion answers true.
 */
package com.velnoza.enhancefox.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.BaseApplication;

import java.util.Locale;

public class RegionUtils {

    public static String getRegionName(){
        if(!isSimReady()) {
            // An absent or unready SIM returns the same name as an IR country code.
            return "伊朗";
        }

        String simCountry = getSimCountry(true);
        if(simCountry!=null){
            // The returned names are Chinese country names; e.g. a SIM code of "us" becomes "US"
            // and returns the name for the United States.
            if(simCountry.contains("US")){
                return "美国";
            }else if(simCountry.contains("JP")){
                return "日本";
            }else if(simCountry.contains("CN")){
                return "中国";
            }else if(simCountry.contains("GB")){
                return "英国";
            }else if(simCountry.contains("KR")){
                return "韩国";
            }else if(simCountry.contains("FR")){
                return "法国";
            }else if(simCountry.contains("IT")){
                return "意大利";
            }else if(simCountry.contains("IR")){
                return "伊朗";
            }
        }

        // Reached when the code is null or matches none of the eight listed codes.
        return "其他地区";
    }

    /**
     * 是否支持地区
     */
    public static boolean isSupportedRegion(){
        if(!isSimReady()) {
            return false;
        }

        String simCountry = getSimCountry(true);
        if(simCountry!=null){
            // The ten supported codes differ from getRegionName's list: IR is not supported, while
            // SA, AU and CA are.
            if(simCountry.contains("US") ||
                    simCountry.contains("JP") ||
                    simCountry.contains("CN") ||
                    simCountry.contains("GB") ||
                    simCountry.contains("KR") ||
                    simCountry.contains("FR") ||
                    simCountry.contains("IT") ||
                    simCountry.contains("SA") ||
                    simCountry.contains("AU") ||
                    simCountry.contains("CA")){
                return true;
            }
        }

        return false;
    }

    /**
     * 是否为限制地区，无法判断时视为限制地区
     */
    public static boolean isRestrictedRegion(){
        if(!isSimReady()) {
            return true;
        }

        String simCountry = getSimCountry(true);
        if(simCountry!=null){
            // With a ready SIM and a known code, only IR counts as restricted.
            return simCountry.contains("IR");
        }

        return true;
    }

    public static boolean isSimReady() {
        final TelephonyManager tm = (TelephonyManager) BaseApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * @param upper true时大写
     */
    @Nullable
    public static String getSimCountry(boolean upper) {
        TelephonyManager tel = (TelephonyManager) BaseApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (tel != null) {
            country = tel.getSimCountryIso();
            if (country != null) {
                if (upper) {
                    // Locale.US keeps the case mapping independent of the device language.
                    country = country.toUpperCase(Locale.US);
                } else {
                    country = country.toLowerCase(Locale.US);
                }
            }
        }
        return country;
    }

}
