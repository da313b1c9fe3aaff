/*
 * Declares an empty final class with no members, so it holds no state or behavior.
 */
package com.dradalor.mmw.fragment;

public final class FragmentPlaceholder {
}
