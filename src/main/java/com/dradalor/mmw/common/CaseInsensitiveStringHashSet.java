package com.dradalor.mmw.common;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Locale;

/**
 * A set of strings that ignores case: each string is kept and looked up in lower case.
 */
public class CaseInsensitiveStringHashSet extends HashSet<String> {

    public CaseInsensitiveStringHashSet() {
        super();
    }

    public CaseInsensitiveStringHashSet(int initialCapacity) {
        super(initialCapacity);
    }

    private static String toKey(@Nullable Object value) {
        return value instanceof String ? ((String) value).toLowerCase(Locale.ROOT) : null;
    }

    @Override
    public boolean add(String value) {
        return super.add(toKey(value));
    }

    @Override
    public boolean contains(Object value) {
        return super.contains(toKey(value));
    }

    @Override
    public boolean remove(Object value) {
        return super.remove(toKey(value));
    }
}
