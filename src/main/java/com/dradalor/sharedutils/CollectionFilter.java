/*
 * Copies the elements of a collection that the predicate accepts into a new list, keeping the
 * collection's iteration order.
 */
package com.dradalor.sharedutils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionFilter {
  public interface Predicate<T> {
    boolean apply(T type);
  }

  @NonNull
  public static <T> Collection<T> filter(@Nullable Collection<T> target, @NonNull Predicate<T> predicate) {
    Collection<T> result = new ArrayList<>();
    // A null target gives an empty result, never null.
    if (target != null) {
      for (T type : target) {
        if (predicate.apply(type)) {
          result.add(type);
        }
      }
    }
    return result;
  }
}
