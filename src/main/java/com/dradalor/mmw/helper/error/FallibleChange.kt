/*
 * Runs a suspending change task and returns a value with an event: the new value on success, the
 * original value on failure.
 */
package com.dradalor.mmw.helper.error

import com.dradalor.sharedutils.helper.ConsumableEvent

class FallibleChange<T>(
    val changeStateTask: suspend () -> Unit,
    val succeededToChangeCallback: (T) -> Pair<T, ConsumableEvent<Exception?>>,
    val failedToChangeCallback: (T, Exception) -> Pair<T, ConsumableEvent<Exception?>>
) {

    suspend fun executeFallibleChange(
        newValue: T,
        originalValue: T
    ): Pair<T, ConsumableEvent<Exception?>> {
        try {
            changeStateTask()
        } catch (e: Exception) {
            // Any Exception from the task ends up here, so the callback gets the original value
            // rather than newValue.
            return failedToChangeCallback(originalValue, e)
        }
        return succeededToChangeCallback(newValue)
    }
}
