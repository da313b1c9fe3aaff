/*
 * Starts a coroutine in the owner's lifecycleScope that runs block each time the lifecycle reaches
 * the given state and cancels it when the lifecycle falls below that state. The STARTED variant is
 * a shortcut for the common case.
 */
package com.dradalor.mmw.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun LifecycleOwner.launchWithRepeatOnLifecycle(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) = lifecycleScope.launch {
    repeatOnLifecycle(state = state, block)
}

fun LifecycleOwner.launchWithRepeatOnStarted(block: suspend CoroutineScope.() -> Unit) =
    launchWithRepeatOnLifecycle(Lifecycle.State.STARTED, block)
