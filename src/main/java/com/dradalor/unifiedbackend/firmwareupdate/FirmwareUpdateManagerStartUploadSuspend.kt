/*
 * Holds the suspended state of the manager's start-upload call and re-enters that call when
 * resumed. invokeSuspend stores the resume value in result and sets the sign bit of label. It then
 * calls the accessor again with a null serial list and itself. If that call does not suspend, the
 * outcome is wrapped in a Result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dradalor.unifiedbackend.firmwareupdate

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FirmwareUpdateManagerStartUploadSuspend(
    private val manager: FirmwareUpdateManager,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField
    var `L$0`: Any? = null

    @JvmField
    var `L$1`: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // High bit marks a resumption of this continuation
        label = label or Int.MIN_VALUE
        val outcome = FirmwareUpdateManager.`_access$startUploadSuspend_gIAlu_s`(manager, null, this)
        if (outcome === COROUTINE_SUSPENDED) {
            return outcome
        }
        // Wrapping gives the same boxed Result form that FirmwareUpdateManagerStartUpload casts to
        // in its label 1 branch.
        return Result<Any?>(outcome)
    }
}
