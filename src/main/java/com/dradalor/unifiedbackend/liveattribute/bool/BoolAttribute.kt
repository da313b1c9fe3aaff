package com.dradalor.unifiedbackend.liveattribute.bool

import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope

/**
 * Only uiChange is passed on, since execute is fixed to null. toggle negates data.value rather
 * than the UI state, so two toggles before data changes both send the same value.
 */
class BoolAttribute<M> (
    observerScope: CoroutineScope,
    data: BasicData<Boolean, M>,

    /**
     * A function that updates the UI immediately on user interaction, so that the feedback does not
     * wait for the [data] to change.
     *
     * May be null when the UI and the [data] state are expected to converge to the same state on
     * their own, for example once the hardware reports the new state.
     */
    uiChange: ((Boolean) -> Unit)? = null,
) : BasicAttribute<Boolean, M>(
    observerScope,

    data = data,

    execute = null,

    uiChange = uiChange
) {

    /**
     * The caller sets the UI to mirror the new state, and then an [execute] logic can
     * be invoked to actually make that happen in the hardware.
     */
    fun toggle() = uiChange(data.value.not())
}
