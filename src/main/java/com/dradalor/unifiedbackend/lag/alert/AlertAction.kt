package com.dradalor.unifiedbackend.lag.alert

/**
 * Defines the required properties for an alert action
 *
 * @param title Displayed title of the AlertAction
 * @param style Style to give the AlertAction
 * @param action Callback to be invoked when the action is taken
 */
data class AlertAction(
        val title: String,
        val style: AlertActionStyle,
        val action: () -> Unit
) {
    /**
     * Empty companion lets extension functions be called on the type, as AlertAction.name().
     */
    companion object
}
