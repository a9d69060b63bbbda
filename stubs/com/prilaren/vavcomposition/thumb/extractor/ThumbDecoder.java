// Stand-in for the frame decoder type of the vavcomposition library's thumbnail extractor.
package com.prilaren.vavcomposition.thumb.extractor;

import android.graphics.Bitmap;

public interface ThumbDecoder {
    /**
     * The frame decoded last, or null when none is.
     */
    Bitmap a();
}
