package com.dradalor.featurerecommendation.interfaces

/**
 * Shows tips to the user.
 */
interface ITipDisplayer {
    /**
     * Shows the tip
     */
    fun displayTip(tip: ITip<*>)

    /**
     * Hides the tip with this uid, if shown
     */
    fun hideTip(uid: String?)
}
