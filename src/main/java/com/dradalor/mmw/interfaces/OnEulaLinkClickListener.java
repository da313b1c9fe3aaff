package com.dradalor.mmw.interfaces;

/**
 * OnEulaLinkClickListener to handle link clicks in Eula acceptance screen.
 */

public interface OnEulaLinkClickListener {
    /**
     * Gives the clicked link together with the index of the selected EULA.
     */
    void onLinkClick(String link, int selectedEulaIndex);
}
