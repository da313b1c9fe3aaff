/*
 * Builds the objects behind the activation screen for sections and for single devices, using one
 * shared set of dependencies held in the constructor. The section factory passes the factory
 * itself to each section, so a section builds its device entries through the device factory below.
 * The device factory first makes a DaugoDeviceStateManager from the stored dependencies and then
 * wraps it in a DaugoDeviceLAG. Each section and each device manager gets the same StateFlow
 * instances and callbacks, so they share selection and discovery state.
 */
package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.IDeviceActivationCoordinator
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceParentReference
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.daugo.logic.DaugoDeviceStateManager
import com.dradalor.unifiedbackend.daugo.logic.IDaugoActivationLogic
import com.dradalor.unifiedbackend.daugo.logic.IDaugoDeviceStateManager
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

import kotlin.Unit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * As a data class, equality and hashCode compare all twelve dependencies, including the lambda
 * references.
 */
internal data class DaugoActivationDeviceAndSectionLAGFactory(
    val daugoModel: IDaugoModel,
    val logic: IDaugoActivationLogic,
    val bleNoValidationActivation: IFeatureCheck,
    val activationCoordinator: IDeviceActivationCoordinator,
    val selectedDevice: StateFlow<IPhysicalDeviceInfo?>,
    val selectedCcaLink: StateFlow<LinkHref?>,
    val showDeviceInstruction: (LogicalDeviceMetaData) -> Boolean,
    val showDeactivationPopup: (DaugoDevice) -> Unit,
    val discoveryMode: StateFlow<DiscoveryModeType>,
    val onCategoryExpand: (DiscoverableDeviceCategory) -> Unit,
    val routeToHelp: () -> Unit,
    val alertPresenter: IOverlayPresenter,
): IDaugoActivationSectionLAGFactory, IDaugoDeviceLAGFactory {
    /**
     * The scope, section and onSectionExpand come from each call, while discovery mode, the
     * category callback and the logic come from the factory.
     */
    override operator fun invoke(
        coroutineScope: CoroutineScope,
        section: DeviceParentReference,
        showOperations: ((IDaugoDeviceStateManager) -> Unit)?,
        onSectionExpand: (DeviceParentReference) -> Unit
    ): DaugoActivationSectionLAG {
        // Passing this as deviceLAGBuilder lets the section build its devices with the same
        // dependencies; showOperations is passed on unchanged, null included.
        return DaugoActivationSectionLAG(
            coroutineScope = coroutineScope,
            section = section,
            discoveryMode = discoveryMode,
            onSectionExpand = onSectionExpand,
            onCategoryExpand = onCategoryExpand,
            logic = logic,
            deviceLAGBuilder = this,
            showOperations = showOperations
        )
    }

    override operator fun invoke(
        coroutineScope: CoroutineScope,
        device: DaugoDevice,
        showOperations: ((IDaugoDeviceStateManager) -> Unit)?
    ): DaugoDeviceLAG {
        // Each call creates a new manager, so two calls for the same device give two separate
        // managers, both tied to the given scope.
        DaugoDeviceStateManager(
            coroutineScope = coroutineScope,
            device = device,
            daugoModel = daugoModel,
            logic = logic,
            activationCoordinator = activationCoordinator,
            selectedDevice = selectedDevice,
            selectedCcaLink = selectedCcaLink,
            showDeviceInstruction = showDeviceInstruction,
            showDeactivationPopup = showDeactivationPopup,
            routeToHelp = routeToHelp,
            alertPresenter = alertPresenter,
            bleNoValidationActivation = bleNoValidationActivation,
        ).let {
            // The wrapper gets the same scope as its manager, plus the showOperations callback,
            // which may be null.
            return DaugoDeviceLAG(
                coroutineScope = coroutineScope,
                stateManager = it,
                showOperations = showOperations
            )
        }
    }
}
