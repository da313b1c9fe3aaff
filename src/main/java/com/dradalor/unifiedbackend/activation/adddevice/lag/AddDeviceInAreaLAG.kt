package com.dradalor.unifiedbackend.activation.adddevice.lag

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.adddevice.data.repository.IProductCatalogueRepo
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IAlertPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddDeviceInAreaLAG(
    private val coroutineScope: CoroutineScope,
    private val showAddDeviceScreen: () -> Unit,
    private val isSingleProcSystem: suspend () -> Boolean,
    private val alertPresenter: IAlertPresenter,
    private val productCatalogueRepo: IProductCatalogueRepo,
    private val systemType: SystemType?,
    private val addDevice: IFeatureCheck,
    private val ardMultiProc: IFeatureCheck,
) {
    val addDeviceButtonAttr = BasicAttribute(
        coroutineScope = coroutineScope,
        data = BasicData(
            value = Unit,
            concept = Concept.ADD,
            accessMode = AccessMode.NONE
        ),
        onReceive = {
            if (addDeviceButtonState.data.value) {
                showAddDeviceScreen()
            } else {
                // Shown whenever the state is false: a multi-proc system without ardMultiProc, a
                // null systemType, or no supported devices in the catalogue.
                BasicAlert.ok(
                    message = L10n.alertMessageComingSoon(),
                    description = L10n.alertMessageActionNotSupportedOnMultiproc(),
                    alertPresenter = alertPresenter,
                    onConfirm = {}
                ).show()
            }
        }
    )

    /**
     * Starts false and only updateAddDeviceVisibility sets it to true, so a tap before that check
     * finishes shows the alert instead of the add-device screen.
     */
    val addDeviceButtonState = BoolAttribute<Unit>(
        coroutineScope = coroutineScope,
        data = BasicData(
            value = false,
            concept = Concept.ADD,
            accessMode = AccessMode.R
        ),
    )

    /**
     * Runs once, off the constructor path; the attributes are not recomputed later.
     */
    init {
        coroutineScope.launch {
            updateAddDeviceVisibility()
        }
    }

    private suspend fun updateAddDeviceVisibility() {

        // With the feature off the button gets no access and the state stays false.
        if (!addDevice.satisfied()) {
            addDeviceButtonAttr.data = addDeviceButtonAttr.data.copy(accessMode = AccessMode.NONE)
            return
        }
        addDeviceButtonAttr.data = addDeviceButtonAttr.data.copy(accessMode = AccessMode.RX)
        // A multi-proc system is handled as single-proc when ardMultiProc is satisfied.
        val isSingleProc = isSingleProcSystem() || ardMultiProc.satisfied()

        if (isSingleProc) {
            // The button stays RX with state false, so taps reach the alert.
            systemType ?: return
            val hasSystemSupportedDevices =
                productCatalogueRepo.checkSystemHasSupportedDevicesInCatalogue(systemType)

            if (hasSystemSupportedDevices) {
                addDeviceButtonState.data = addDeviceButtonState.data.copy(value = true)
            }
        }
    }
}
