/*
 * Shows a loading screen and returns false from onBackButtonPressed, leaving back presses
 * unhandled.
 */
package com.dradalor.mmw.daugo.fragment

import androidx.compose.runtime.Composable

class DaugoLoadingFragment : DaugoFragmentBase() {

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override val content: @Composable () -> Unit = {
        LoadingScreen()
    }
}
