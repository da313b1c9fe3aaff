/*
 * Lets a lifecycle owner observe LiveData through plain callbacks. Events go through
 * ConsumableEventObserver with onUpdate as its callback, and screen states are sent by subtype to
 * one of three handlers.
 */
package com.dradalor.sharedutils.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ConsumableEventObserver
import com.dradalor.sharedutils.helper.ScreenState

fun <T> LiveData<ConsumableEvent<T>>.observeEvent(owner: LifecycleOwner, onUpdate: (T) -> Unit){
    observe(owner, ConsumableEventObserver { onUpdate(it) })
}

fun <E, L, T> LiveData<ScreenState<E, L, T>>.observeState(owner: LifecycleOwner, onError: (E?) -> Unit, onLoading: (L?) -> Unit, onData: (T) -> Unit){
    // A state that matches none of the three subtypes, including null, triggers no callback.
    observe(owner, Observer { state ->
        if (state is ScreenState.Loading) {
            onLoading(state.message)
        } else if (state is ScreenState.Error) {
            onError(state.error)
        } else if (state is ScreenState.Data) {
            onData(state.data)
        }
    })
}
