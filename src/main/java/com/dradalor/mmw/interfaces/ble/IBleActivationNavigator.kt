package com.dradalor.mmw.interfaces.ble

/**
 * Each destination in the activation flow is one Screen value, and navigation passes no arguments
 * with it.
 */
interface IBleActivationNavigator {
    fun navigateToScreen(screen: Screen)

    /**
     * Screens the activation flow can navigate to.
     */
    enum class Screen {
        HOME,
        PRO_DASHBOARD,
        START_ACTIVATION_SYNC,
        EXPORT_ACTIVATION_SYNC,
        LOAD_SYSTEM,
        AREA_HIERARCHY
    }
}
