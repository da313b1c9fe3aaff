/*
 * Drives the deactivation of one logical device through live attributes that a UI reads and
 * writes. Construction seeds the selected-device attribute from the logical device and registers
 * the deactivator callback. It then collects the deactivator's selected-device, message and
 * progress flows in coroutines on the given scope. A selected physical device shows that device
 * and makes the deactivate action writable. Any message counts as a failure: the action gets mode
 * NONE and the UI shows either a discovery instruction or numbered troubleshooting steps. UI
 * writes to the deactivate and dismiss attributes are forwarded to the deactivator.
 */
package com.dradalor.unifiedbackend.activation.deactivation

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.ListedStringType
import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLogic
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeactivationLAG(
    private val scope: CoroutineScope,
    private val logicalDevice: IDeviceReference,
    parentSectionName: String?,
    name: String?,
    private val link: Link,
    private val deactivator: Deactivator,
    discoveryModeType: DiscoveryModeType,
    discoverableDeviceCategory: DiscoverableDeviceCategory,
    deactivationDismissed: () -> Unit,
) {
    /**
     * Used only on failure, to look up an instruction for the logical device's metadata.
     */
    private val discoveryLogic =
        DiscoveryLogic(discoveryModeType, discoverableDeviceCategory)

    /**
     * A null section name or name falls back to an empty string.
     */
    val titleAttribute =
        BasicAttribute<String, Unit>(this@DeactivationLAG.scope, BasicData(parentSectionName ?: "", AccessMode.R, Concept.NAME))
    val subtitleAttribute =
        BasicAttribute<String, Unit>(this@DeactivationLAG.scope, BasicData(name ?: "", AccessMode.R, Concept.NAME))

    /**
     * The instruction and product icon start at mode NONE and only get mode R in
     * updateAttributesOnFailure when an instruction exists.
     */
    val logicalDeviceInstructionAttr = BasicAttribute<String, Unit>(this@DeactivationLAG.scope, BasicData("", AccessMode.NONE, Concept.INSTRUCTION))
    val logicalDeviceAttr =
        BasicAttribute<Pair<DeviceActivationImage, String>, Unit>(
            this@DeactivationLAG.scope,
            BasicData(Pair(logicalDevice.metadata.productImage, logicalDevice.metadata.productName), AccessMode.NONE, Concept.ICON)
        )
    /**
     * Starts with no value; init fills it through loadDevice before any flow is collected.
     */
    val selectedDeviceAttribute =
        OptionalAttribute<DeactivatedDeviceInfo, Unit>(this@DeactivationLAG.scope, OptionalData(null, AccessMode.R, Concept.SELECTED))

    val infoAttribute =
        BasicAttribute<List<NestedStringLine>, Unit>(this@DeactivationLAG.scope, BasicData(listOf(), AccessMode.NONE, Concept.INFO))
    /**
     * A UI write calls unClaimDevice; the mode is switched between NONE, R and RW by the progress,
     * selection and failure paths below.
     */
    val deactivateAttribute =
        BasicAttribute<Unit, Unit>(this@DeactivationLAG.scope, BasicData(Unit, AccessMode.RW, Concept.DEACTIVATE),
            uiChange = {
                deactivator.unClaimDevice()
            })
    /**
     * On dismissal the owner is notified first, then the device is deselected and the callback is
     * reset.
     */
    val dismissDeactivationAttr =
        BasicAttribute<Unit, Unit>(this@DeactivationLAG.scope, BasicData(Unit, AccessMode.RW, Concept.DISCARD),
            uiChange = {
                deactivationDismissed()
                deactivator.deselectDevice()
                deactivator.resetCallback()
            })

    /**
     * The attributes used here are declared above init, so they are already initialized when it
     * runs.
     */
    init {
        loadDevice(logicalDevice)

        // Collecting a flow suspends the coroutine, so each flow gets its own launch, and all
        // three end when the scope is cancelled.
        scope.launch {
            deactivator.selectedDevice.collect {
                updateAttributes(it)
            }
        }

        scope.launch {
            deactivator.messageFlow.collect {
                // The message itself is ignored; every emission is handled as a failure.
                updateAttributesOnFailure()
            }
        }

        scope.launch {
            deactivator.progressFlow.collect {
                // After a failure has set mode NONE, progress no longer changes the action.
                // Otherwise progress true gives R, so the action can't be triggered again while
                // running, and false gives RW.
                if (deactivateAttribute.data.mode != AccessMode.NONE)
                    deactivateAttribute.setData(deactivateAttribute.data.copy(
                        mode = if (it) AccessMode.R else AccessMode.RW
                    ))
            }

        }
    }

    private var displayInstructionJob: Job? = null

    private fun loadDevice(logicalDevice: IDeviceReference) {
        // The device state is null here because only the logical reference is known so far.
        selectedDeviceAttribute.setData(selectedDeviceAttribute.data.copy(
            value = DeactivatedDeviceInfo(
                logicalDevice.productImage,
                logicalDevice.productName,
                logicalDevice.serialNumber,
                logicalDevice.href.url,
                null
            )
        ))
        // Registered after the attributes are seeded, so later flow emissions update
        // already-filled attributes.
        deactivator.setCallback()
    }

    internal fun updateAttributes(selectedDevice: IPhysicalDeviceInfo? = null) {
        // A null selection, including the default, changes nothing.
        if (selectedDevice != null) {
            logicalDeviceInstructionAttr.setData(logicalDeviceInstructionAttr.data.copy(
                mode = AccessMode.NONE
            ))
            logicalDeviceAttr.setData(logicalDeviceAttr.data.copy(
                mode = AccessMode.NONE
            ))
            // Image, name, serial and state come from the physical device, but the URL still comes
            // from the logical device's href.
            selectedDeviceAttribute.setData(selectedDeviceAttribute.data.copy(
                value = DeactivatedDeviceInfo(
                    selectedDevice.productImage,
                    selectedDevice.productName,
                    selectedDevice.serialNumber,
                    logicalDevice.href.url,
                    selectedDevice.deviceState
                ),
                mode = AccessMode.R
            ))
            // Gives the action mode RW again even if a failure had set mode NONE earlier.
            deactivateAttribute.setData(deactivateAttribute.data.copy(
                mode = AccessMode.RW, concept = Concept.DEACTIVATE
            ))
        }
    }

    internal fun updateAttributesOnFailure() {
        deactivateAttribute.setData(deactivateAttribute.data.copy(
            mode = AccessMode.NONE
        ))

        // Whether an instruction exists picks which failure view is shown.
        val instruction =
            discoveryLogic.getDeviceInstruction(logicalDevice.metadata)
        if (instruction != null) {
            infoAttribute.setData(infoAttribute.data.copy(
                mode = AccessMode.NONE
            ))
            selectedDeviceAttribute.setData(selectedDeviceAttribute.data.copy(
                mode = AccessMode.NONE
            ))
            // Replaces the whole data rather than copying it, so the value becomes the new
            // instruction.
            logicalDeviceInstructionAttr.setData(BasicData(
                instruction, AccessMode.R,
                Concept.INSTRUCTION
            ))
            logicalDeviceAttr.setData(BasicData(
                Pair(logicalDevice.metadata.productImage, logicalDevice.metadata.productName),
                AccessMode.R,
                Concept.ICON
            ))
        } else {
            // Without an instruction, two numbered troubleshooting lines are shown and the
            // instruction and icon get mode NONE.
            infoAttribute.setData(infoAttribute.data.copy(
                value = listOf(
                    NestedStringLine(
                        L10n.lblConnectionErrorTroubleshootingFirstDevicesSteps(),
                        0,
                        ListedStringType.Number
                    ),
                    NestedStringLine(
                        L10n.lblConnectionErrorTroubleshootingSecondDevicesSteps(),
                        0,
                        ListedStringType.Number
                    )
                ),
                mode = AccessMode.R
            ))
            logicalDeviceInstructionAttr.setData(logicalDeviceInstructionAttr.data.copy(
                mode = AccessMode.NONE
            ))
            logicalDeviceAttr.setData(logicalDeviceAttr.data.copy(
                mode = AccessMode.NONE
            ))
        }
    }
}
