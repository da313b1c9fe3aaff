package com.dradalor.unifiedbackend

/**
 * Refreshes the home screen after an area update
 */
private class AreaUpdateRefreshHomeScreen(private val model: SystemModel) : () -> Unit {
    /**
     * Holds only the model, so each call refreshes that same model again.
     */
    override fun invoke() {
        model.refreshHomeScreen()
    }
}
