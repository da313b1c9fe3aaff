/*
 * Turns a list of operation hrefs into LeapHrefModel objects and passes them to
 * OperationStatusManager.startProgrammingUpdate inside a coroutine on the supplied scope. The
 * method returns at once, and the outcome arrives later through the callback. The callback gets
 * true only when startProgrammingUpdate returns without throwing. It gets false after a
 * ProgrammingException, or after a CancellationException while the scope is still active.
 */
package com.dradalor.mmw.tuningsettings.operationstatus

import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.ProgressResourcesLeapModel
import com.dradalor.mmw.business.manager.OperationStatusManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.programming.ProgrammingException
import com.dradalor.unifiedbackend.tuningsettings.usecase.IOperationStatusHandler

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class OperationStatusHandler(
    private val operationStatusManager: OperationStatusManager,
    private val coroutineScope: CoroutineScope
) :
    IOperationStatusHandler {
    override fun subscribeOperationStatusAndWaitForCompletion(
        operationHrefs: List<String>,
        callback: (completed: Boolean) -> Unit
    ) {
        // Declared outside launch but read and written only within the single coroutine.
        var success = false
        coroutineScope.launch {
            try {
                val leapHrefModelList = operationHrefs.map { href ->
                    LeapHrefModel().apply { this.href = href }
                }
                operationStatusManager.startProgrammingUpdate {
                    ProgressResourcesLeapModel(Unit, leapHrefModelList)
                }
                // Reached only when startProgrammingUpdate returns without throwing.
                success = true
            } catch (e: ProgrammingException) {
                success = false
                LutLog.e(LOGGER_TAG, "Error occurred while waiting for operation completion.", e)
            } catch (e: CancellationException) {
                // Rethrows if this coroutine's own job was cancelled, so only a cancellation
                // raised from inside the call, such as the timeout logged below, falls through to
                // callback(false).
                ensureActive()
                success = false
                LutLog.e(LOGGER_TAG, "Process timeout while waiting for operation completion.", e)
            }
            // Runs once per launch, both on success and after either caught failure, unless the scope was cancelled.
            callback(success)
        }
    }
}
