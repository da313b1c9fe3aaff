/*
 * A single-method fun interface, so a lambda can implement it.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

fun interface IOperationStatusHandler {
    fun subscribeOperationStatusAndWaitForCompletion(operationHrefs: List<String>, callback: (Boolean) -> Unit)
}
