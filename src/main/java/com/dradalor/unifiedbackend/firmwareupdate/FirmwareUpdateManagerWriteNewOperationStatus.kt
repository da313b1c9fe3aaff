/*
 * Holds the suspended state of the manager's writeNewOperationStatus call and re-enters it on
 * resume. Before calling again, invokeSuspend stores the resume value in result and sets the sign
 * bit of label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dradalor.unifiedbackend.firmwareupdate

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FirmwareUpdateManagerWriteNewOperationStatus(
    private val manager: FirmwareUpdateManager,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField
    var `L$0`: Any? = null

    @JvmField
    var `L$1`: Any? = null

    @JvmField
    var `L$2`: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // High bit marks a resumption of this continuation
        label = label or Int.MIN_VALUE
        // The first argument is null on this resume path. Whatever writeNewOperationStatus
        // returns, including COROUTINE_SUSPENDED, is returned unchanged.
        return manager.writeNewOperationStatus(null, this)
    }
}
