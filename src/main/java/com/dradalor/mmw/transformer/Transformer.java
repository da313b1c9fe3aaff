/*
 * Generic contract for converting a non-null value of one type into a non-null value of another.
 */
package com.dradalor.mmw.transformer;

import androidx.annotation.NonNull;

public interface Transformer<E, F> {

    @NonNull
    F transform(@NonNull E value);
}
