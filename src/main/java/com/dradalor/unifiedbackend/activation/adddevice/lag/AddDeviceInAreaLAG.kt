/*
 * Drives an add-device button through two live attributes: the button's access mode decides
 * whether it is offered, and a boolean state decides whether a tap opens the add-device screen or
 * shows a "coming soon" alert. At construction a coroutine checks feature flags, the processor
 * setup and the product catalogue, then updates both attributes. Until it finishes, the mode is
 * NONE and the state is false.
 */
package com.dradalor.unifiedbackend.activation.adddevice.lag

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.adddevice.data.repository.IProductCatalogueRepo
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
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
    private val alertPresenter: IOverlayPresenter,
    private val productCatalogueRepo: IProductCatalogueRepo,
    private val systemType: SystemType?,
    private val addDevice: IFeatureCheck,
    private val ardMultiProc: IFeatureCheck,
) {
    val addDeviceButtonAttr = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = AccessMode.NONE,
            metadata = Unit,
            concept = Concept.ADD
        ),
        uiChange = {
            if (addDeviceButtonState.data.value) {
                // The state attribute is declared below, but this lambda only reads it at tap
                // time, after construction.
                showAddDeviceScreen()
            } else {
                // Reached when the button is shown but the checks below did not set the state to
                // true.
                BasicAlert.ok(
                    title = L10n.alertMessageComingSoon(),
                    message = L10n.alertMessageActionNotSupportedOnMultiproc(),
                    presenter = alertPresenter,
                    action = {}
                ).show()
            }
        }
    )

    val addDeviceButtonState = BoolAttribute<Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            value = false,
            mode = AccessMode.R,
            metadata = Unit,
            concept = Concept.ADD
        ),
    )

    init {
        // Launched so the suspend checks do not block construction.
        coroutineScope.launch {
            updateAddDeviceVisibility()
        }
    }

    private suspend fun updateAddDeviceVisibility() {

        // With the feature off, the button stays hidden and the state is left unchanged.
        if (!addDevice.satisfied()) {
            addDeviceButtonAttr.setData(addDeviceButtonAttr.data.copy(mode = AccessMode.NONE))
            return
        }
        // The button is shown from here on, even if later checks fail, so taps then raise the
        // alert.
        addDeviceButtonAttr.setData(addDeviceButtonAttr.data.copy(mode = AccessMode.RX))
        // The ardMultiProc flag lets a multi-processor system pass as single-processor.
        val isSingleProc = isSingleProcSystem() || ardMultiProc.satisfied()

        if (isSingleProc) {
            // A null system type leaves the state false.
            systemType ?: return
            val hasSystemSupportedDevices =
                productCatalogueRepo.checkSystemHasSupportedDevicesInCatalogue(systemType)

            // The state is only ever set to true and is never reset here.
            if (hasSystemSupportedDevices) {
                addDeviceButtonState.setData(addDeviceButtonState.data.copy(value = true))
            }
        }
    }
}
