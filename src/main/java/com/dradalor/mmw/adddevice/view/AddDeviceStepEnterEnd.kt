/*
 * Enter transition for navigation in which the arriving entry slides in moving toward the end
 * side, following layout direction, with the design system's slow timing.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion

object AddDeviceStepEnterEnd : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, Motion.transitionSlow())
}
