/*
 * Pairs a map from class-combination keys to lists of classes with an atomic slot holding a
 * current key.
 */
package app.cache;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.common.MultiClassKey;

public class TypeCache {

    public final AtomicReference<MultiClassKey> current = new AtomicReference<>();
    public final ArrayMap<MultiClassKey, List<Class<?>>> typeMap = new ArrayMap<>();
}
