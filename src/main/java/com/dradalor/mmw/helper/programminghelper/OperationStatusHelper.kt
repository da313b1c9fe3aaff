/*
 * Routes operation status responses, received as a single item or as a batch. For Hydra projects
 * with the asyncDeviceTransferStatus feature enabled, each status goes first to
 * DeviceStatusManager and then to AutomaticProgrammingManager. Every non-null status is then
 * posted on the default EventBus. For non-Hydra projects, AutomaticProgrammingManager is only told
 * that a status was heard.
 */
package com.dradalor.mmw.helper.programminghelper

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.leaplib.leapmodel.LeapOperationStatusResponseModel
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

@StabilityInferred(parameters = 1)
object OperationStatusHelper {

    @JvmStatic
    fun onProcessSingleOperationStatus(operationStatus: LeapOperationStatusResponseModel?) {
        // The project is loaded on every call, so the Hydra decision reflects the project at the
        // time the status arrives.
        val isHydra = ProductHelper.isHydra(Project.load())

        if (operationStatus != null) {
            if (isHydra && FeatureEngine.asyncDeviceTransferStatus().isEnabled) {
                DeviceStatusManager.getInstance().processOperationStatuses(operationStatus)
                AutomaticProgrammingManager.getInstance().processOperationStatuses(operationStatus)
            }

            EventBus.getDefault().post(operationStatus)
        }

        // A null status does nothing beyond loading the project: no processing, no event and no
        // heard notification.
        if (!isHydra && operationStatus != null) {
            AutomaticProgrammingManager.getInstance().operationStatusHeard()
        }
    }

    @JvmStatic
    fun onProcessedMultipleOperationStatuses(operationStatuses: List<LeapOperationStatusResponseModel>) {
        val isHydra = ProductHelper.isHydra(Project.load())

        for (operationStatus in operationStatuses) {
            // The feature flag is read again for each status in the batch.
            if (isHydra && FeatureEngine.asyncDeviceTransferStatus().isEnabled) {
                DeviceStatusManager.getInstance().processOperationStatuses(operationStatus)
                AutomaticProgrammingManager.getInstance().processOperationStatuses(operationStatus)
            }

            EventBus.getDefault().post(operationStatus)
        }

        // operationStatusHeard fires once per batch rather than once per item, and an empty batch
        // does not fire it.
        if (!isHydra && operationStatuses.isNotEmpty()) {
            AutomaticProgrammingManager.getInstance().operationStatusHeard()
        }
    }
}
