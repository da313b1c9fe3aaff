package com.dradalor.uicomponents.listeners;

/**
 * A view or holder that can be cleared of its current binding before it is reused.
 */
public interface Resettable {

    void reset();
}
