package com.dradalor.uicomponents.listeners;

/**
 * Told each time a view's value changes, with the new value.
 */
public interface OnAnyChangeListener<T> {

    void onChange(T newData);
}
