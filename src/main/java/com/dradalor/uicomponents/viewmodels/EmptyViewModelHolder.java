package com.dradalor.uicomponents.viewmodels;

/**
 * Final class with no members; it holds no state at all.
 */
public final class EmptyViewModelHolder {
}
