/*
 * Declares two string-keyed pipeline options for GIF loading: the decode format, defaulting to
 * DecodeFormat.DEFAULT, and a flag to disable animation, defaulting to false.
 */
package app.gif;

import com.bumptech.glide.load.DecodeFormat;
import image.pipeline.Option;

public final class GifOptions {

    public static final Option<DecodeFormat> DECODE_FORMAT =
            Option.of(
                    "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
                    DecodeFormat.DEFAULT);

    public static final Option<Boolean> DISABLE_ANIMATION =
            Option.of(
                    "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation",
                    false
            );
}
