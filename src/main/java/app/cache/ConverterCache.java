/*
 * Holds a shared default converter specification together with a mutable map of converter specs
 * keyed by class-combination keys and an atomic slot for the most recent key. The default spec
 * maps Object to Object through one converter entry with an empty list and an identity transcoder,
 * so lookups that find nothing can fall back to a pass-through conversion.
 */
package app.cache;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import converter.ConverterInfo;
import converter.ConverterSpec;

import app.transcode.IdentityTranscoder;
import app.common.MultiClassKey;

public class ConverterCache {
    public static final ConverterSpec<?, ?, ?> DEFAULT_CONVERTER = new ConverterSpec<>(Object.class, Object.class,
        Object.class, Collections.singletonList(
        new ConverterInfo<>(Object.class, Object.class, Object.class,
            Collections.emptyList(), new IdentityTranscoder<>(),

            null)), null);

    /**
     * Not synchronized; callers that share one instance across threads must coordinate access to
     * this map themselves.
     */
    public final ArrayMap<MultiClassKey, ConverterSpec<?, ?, ?>> converters = new ArrayMap<>();
    public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();

}
