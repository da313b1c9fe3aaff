package com.dradalor.mmw.interfaces;

/**
 * BackStack detection for Fragments.
 */
public interface OnBackPressListener {

    /**
     * @return true if the event was handled, false otherwise.
     */
    boolean onBackPressed();

}
