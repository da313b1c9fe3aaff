package com.dradalor.unifiedbackend

/**
 * Refreshes the home screen after editing a control station
 */
private class EditControlStationRefreshHomeScreen(private val model: SystemModel) : () -> Unit {
    /**
     * Holds only the model, so each call refreshes that same model again.
     */
    override fun invoke() {
        model.refreshHomeScreen()
    }
}
