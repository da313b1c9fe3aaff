/*
 * Builds a support log file on a background dispatcher, asks the connected device for its support
 * file package and waits for it to arrive over EventBus, and checks whether the network interface
 * can be reached. The nested task registers with EventBus when it is created and unregisters after
 * one package or when the wait ends, so each instance serves a single request. Its locked-at-start
 * mutex links the two halves: the requesting coroutine suspends on it until onEvent stores the
 * model and releases it.
 */
package com.dradalor.mmw.repositories

import android.content.Context

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.NetworkInterfaceReadCallable
import com.dradalor.mmw.business.request.creator.keypad.SupportLogRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.SupportFilePackageModel
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.SupportGenerationHelper
import com.dradalor.taskframework.callSuspending

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

public class SupportExtractionRepo(
  private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    suspend fun generateSupportFile(
        context: Context,
        model: SupportFilePackageModel?,
        applySizeRestriction: Boolean,
        helper: SupportGenerationHelper = SupportGenerationHelper(),
        processorLogsTrackerCode: String?
    ): File? =
        withContext(dispatcher) {
            // With the restriction on, the helper is also told whether the loaded project counts
            // as Hydra; without it, only the tracker code is passed and the helper's other
            // parameters keep their defaults.
            if (applySizeRestriction) {
                LutLog.i(LOGGER_TAG, "Generating Support logs with bridge file restriction.")
                helper.generateSizeRestrictedSupportFile(
                    context,
                    model,
                    ProductHelper.isHydra(Project.load()),
                    processorLogsTrackerCode
                )
            } else {
                LutLog.i(LOGGER_TAG, "Generating Support logs with no file restriction.")
                helper.generateSupportFile(
                    context,
                    model,
                    processorLogsTrackerCode = processorLogsTrackerCode
                )
            }
        }

    class SupportFilePackageTask {
        /**
         * Stays null until onEvent stores the received package.
         */
        private var supportFilePackageModel: SupportFilePackageModel? = null
        private val packageReceivedMutex = Mutex(true)

        init {
            EventBus.getDefault().register(this)
        }

        suspend fun getSupportFilePackageModel(): SupportFilePackageModel? {
            try {
                CommunicationManager.getInstance().sendCommand(SupportLogRequestCreator().getSupportRequest())
                // The mutex starts locked and is released by onEvent once the package arrives.
                withTimeout(78000L) {
                    packageReceivedMutex.lock()
                }
            } finally {
                // On success onEvent has already unregistered, so the check keeps a timeout or a
                // failed send from unregistering a second time.
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this)
                }
            }
            return supportFilePackageModel
        }

        @Subscribe
        fun onEvent(supportFilePackageData: SupportFilePackageModel) {
            // Clears the event in case it was posted as sticky, so EventBus does not keep holding
            // it.
            EventBus.getDefault().removeStickyEvent(supportFilePackageData)
            // Unregistering first stops a second package from overwriting the model or unlocking
            // the already unlocked mutex, which would throw.
            EventBus.getDefault().unregister(this@SupportFilePackageTask)
            supportFilePackageModel = supportFilePackageData
            packageReceivedMutex.unlock()
        }
    }

    suspend fun getSupportFilePackageModel(): SupportFilePackageModel? =
        withTimeoutOrNull(78000L) {
            // Each call builds a fresh task, since a task unregisters itself after one use; this
            // outer limit returns null if its own 78 second window runs out.
            SupportFilePackageTask().getSupportFilePackageModel()
        }

    /**
     * Any exception from the callable is logged and reported as false; a normal return means
     * reachable.
     */
    suspend fun tryConnectingToNetworkInterface(context: Context): Boolean =
        try {
            NetworkInterfaceReadCallable(context).callSuspending(dispatcher)
            true
        } catch (e: Exception) {
            LutLog.i(LOGGER_TAG, "Network interface not reachable.", e)
            false
        }
}
