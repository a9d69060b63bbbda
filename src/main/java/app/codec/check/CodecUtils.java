/*
 * Checks whether the running device model is on a fixed model blacklist, and whether any codec on
 * the device can decode a given MediaFormat. Both checks are static, and the blacklist is filled
 * once when the class loads.
 */
package app.codec.check;

import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CodecUtils {
    /**
     * ALL_CODECS makes format lookups search every codec on the device, not only the regular set.
     */
    public static MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);

    public static List<String> blackList = new ArrayList<>();

    static {
        blackList.add("Redmi K30 Pro");
        blackList.add("MI 8 SE");
        blackList.add("PDSM00");

    }

    /**
     * An empty model name returns false. Matching is exact and case-sensitive through
     * List.contains.
     */
    public static boolean isInBlackList() {
        if (blackList == null) return false;
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return blackList.contains(model);
    }

    public static boolean isSupportMediaFormat(MediaFormat format) {
        String decoder = codecList.findDecoderForFormat(format);
        Log.e("CodecXModeBlack", "isSupportMediaFormat: " + decoder);
        // findDecoderForFormat returns null when no codec matches, and TextUtils.isEmpty turns
        // that into false.
        return !TextUtils.isEmpty(decoder);
    }


}
