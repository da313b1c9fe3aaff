/*
 * Runs the manager's start-upload call for a list of device serials as a coroutine body that takes
 * a CoroutineScope, and passes any failure to the manager's errorLAG. invoke builds a fresh
 * instance through create and starts invokeSuspend with a successful Unit. On first entry
 * invokeSuspend calls the upload accessor with itself as continuation. If that call suspends, a
 * later resume re-enters with label 1 and the boxed Result. Both paths then check that Result: an
 * exception goes to updateErrorInfo, and every path returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.dradalor.unifiedbackend.firmwareupdate

import com.dradalor.unifiedbackend.firmwareupdate.data.model.FirmwareUpdateSessionResourceModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class FirmwareUpdateManagerStartUpload(
    private val th: FirmwareUpdateManager,
    private val deviceSerials: List<Long>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var scope: Any? = null

    @JvmField
    var label: Int = 0

    /**
     * Each run gets its own instance, so one run's label and scope never carry into another. The
     * given value is stored as the new instance's scope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val fmum = FirmwareUpdateManagerStartUpload(th, deviceSerials, completion as Continuation<Any?>)
        fmum.scope = value
        return fmum as Continuation<Unit>
    }

    override fun invoke(coroutineScope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(coroutineScope, continuation) as FirmwareUpdateManagerStartUpload).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val uploadResult: Result<FirmwareUpdateSessionResourceModel?>
        // Label 0 is the first entry and label 1 a resume after the upload suspended. Any other
        // value means resume was called before invoke.
        when (label) {
            0 -> {
                result.throwOnFailure()
                // The label is set before the call, so that a resume after suspension lands in
                // branch 1 rather than starting the upload again.
                label = 1
                val value = FirmwareUpdateManager.`_access$startUploadSuspend_gIAlu_s`(th, deviceSerials, this)
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                uploadResult = Result(value)
            }
            1 -> {
                result.throwOnFailure()
                // Resumed with the boxed result of the upload call
                uploadResult = result.getOrThrow() as Result<FirmwareUpdateSessionResourceModel?>
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val e = uploadResult.exceptionOrNull()
        if (e != null) {
            // A failed upload is recorded rather than rethrown, so the coroutine still completes
            // normally with Unit.
            th.errorLAG.updateErrorInfo(e)
            return Unit
        }
        val model: FirmwareUpdateSessionResourceModel? = uploadResult.getOrNull()
        if (model == null) {
            return Unit
        }
        return Unit
    }
}
