/*
 * Callback with no arguments for a connection flip, so listeners receive no details of the new
 * state.
 */
package com.dradalor.mmw.interfaces;

public interface OnConnectionFlipListener {

    void onFlip();
}
