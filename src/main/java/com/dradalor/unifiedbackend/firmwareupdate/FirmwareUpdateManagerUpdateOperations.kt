/*
 * Holds the suspended state of the manager's updateOperations call. When resumed, it saves the
 * incoming value in result, flags label with the sign bit and calls updateOperations again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dradalor.unifiedbackend.firmwareupdate

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FirmwareUpdateManagerUpdateOperations(
    private val manager: FirmwareUpdateManager,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField
    var `L$0`: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // High bit marks a resumption of this continuation
        label = label or Int.MIN_VALUE
        // On resume the first argument is passed as null. The manager receives this continuation,
        // whose label now has the sign bit set.
        return manager.updateOperations(null, this)
    }
}
