/*
 * Keeps a LiveAttributeData snapshot in a StateFlow that callers can read or observe. setData,
 * visible only inside the module, replaces the snapshot and emits it to observers. execute passes
 * the snapshot to the optional execute callback only when its mode has X. uiChange passes a value
 * to the optional uiChange callback only when the current mode has W. Either call does nothing if
 * its callback is null or the bit is missing.
 */
@file:JvmName("LiveAttributeKt")

package com.dradalor.unifiedbackend.liveattribute

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

abstract class LiveAttribute<T, M, U : LiveAttributeData<T, M>>(
    private val observerScope: CoroutineScope,
    data: U,
    execute: ((U) -> Unit)? = null,
    uiChange: ((T) -> Unit)? = null
) {
    private val _execute = execute
    private val _uiChange = uiChange

    private val mutableDataFlow = MutableStateFlow(data)

    open fun execute() {
        _execute?.let { function ->
            mutableDataFlow.value.apply {
                if (mode.contains(AccessMode.X)) {
                    function.invoke(this)
                }
            }
        }
    }

    val data: U
        get() = mutableDataFlow.value

    val dataFlow: StateFlow<U>
        get() = mutableDataFlow

    fun observe(observer: (U) -> Unit): Removable {
        // Each observer runs in its own coroutine on Main, gets the current value first, then each
        // change; remove cancels it.
        val job = dataFlow
            .onEach { observer(it) }
            .launchIn(observerScope + Dispatchers.Main)
        return object: Removable {
            override fun remove() {
                job.cancel()
            }
        }
    }

    internal fun setData(newData: U) {
        mutableDataFlow.value = newData
    }

    protected fun uiChange(value: T) {
        _uiChange?.let { function ->
            mutableDataFlow.value.apply {
                if (mode.contains(AccessMode.W)) {
                    function.invoke(value)
                }
            }
        }
    }
}
