package com.dradalor.mmw.extension

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates only if the direction's action applies to the current destination.
 */
fun NavController.safeNavigate(direction: NavDirections) {
    // Does nothing when there is no current destination or it lacks the action.
    // NavController.navigate would throw IllegalArgumentException there.
    currentDestination?.getAction(direction.actionId)?.run { navigate(direction) }
}
