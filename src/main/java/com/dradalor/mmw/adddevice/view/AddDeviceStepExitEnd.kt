/*
 * Exit transition for navigation in which the leaving entry slides out toward the end side,
 * following layout direction, with the design system's slow timing.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion

object AddDeviceStepExitEnd : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, Motion.transitionSlow())
}
