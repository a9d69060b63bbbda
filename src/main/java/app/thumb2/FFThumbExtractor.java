/*
 * Key-frame thumbnail extractor that runs a SimpleFFThumbDecoder over the given file path and
 * requests RGB_565 bitmaps.
 */
package app.thumb2;

import android.graphics.Bitmap;

import com.prilaren.vavcomposition.thumb.extractor.simpleDecoder.SimpleFFThumbDecoder;

public final class FFThumbExtractor extends NativeThumbExtractor {

    public FFThumbExtractor(String filePath) {
        super(new SimpleFFThumbDecoder(filePath), Bitmap.Config.RGB_565);
    }

}
