package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.runtime.MutableState

/**
 * Passed where a (Boolean) -> Unit callback is expected; two calls restore the starting state.
 */
internal class TopProgressBarLoadingToggle(private val isLoadingState: MutableState<Boolean>) : (Boolean) -> Unit {

    /**
     * Flips the loading state. [value] is ignored.
     */
    override fun invoke(value: Boolean) {
        isLoadingState.value = !isLoadingState.value
    }
}
