/*
 * Wraps a DeviceModel together with its link node: href and metadata are fixed at construction,
 * while the serial number, name and addressed state stay mutable. Instances come only from the
 * companion invoke operators, and one of them rejects link nodes that have no parent or whose
 * parent already has recognized links. assign and unassign change the serial number and publish
 * the addressed state through a StateFlow so observers see it. Identity rests on the href plus a
 * parent reference, which comes from the control station first, then a zone reached through a load
 * controller, else Orphan.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.ILinkNode
import com.dradalor.leap.common.model.ILoadController
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.enums.Discoverability
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Auxiliary data to a DeviceModel.
 */
class DaugoDevice private constructor(
    initialDevice: DeviceModel,
    val linkNodeHref: LinkNodeHref,
    val linkType: LinkType,
    val associatedLink: LeapResource<LinkHref>
) : IDeviceReference {

    // Read-only data based on the initial device.
    override val href = initialDevice.href
    /**
     * A device without a class gets a default DeviceClass(), so metadata always has a class for
     * supportsTouchDiscovery to query.
     */
    override val metadata = LogicalDeviceMetaData(
        initialDevice.DeviceType,
        initialDevice.DeviceClass ?: DeviceClass(),
        initialDevice.ModelNumber
    )
    override val productImage = metadata.productImage
    override val productName = metadata.productName

    // The serial number may change dynamically.
    override var serialNumber: UInt? = initialDevice.SerialNumber
        /**
         * Only assign and unassign write this, and each also sets the matching addressed state.
         */
        private set
    private var controlStationAssociation: ControlStationHref? =
        initialDevice.AssociatedControlStation?.href
    private var loadControllers: List<ILoadController>? = initialDevice.loadControllers

    companion object {
        /**
         * Returns null when the expanded node has no parent device or the parent has recognized
         * links; otherwise delegates to the two-argument invoke.
         */
        operator fun invoke(expanded: LinkNodeExpanded): DaugoDevice? {
            val device = expanded.Parent ?: return null

            // Only devices without recognized links are handled here.
            if (device.hasRecognizedLinks()) return null

            return invoke(device, expanded)
        }

        /**
         * Unlike the LinkNodeExpanded overload, this one always builds an instance and skips the
         * recognized-link check.
         */
        operator fun invoke(device: DeviceModel, linkNode: ILinkNode): DaugoDevice {
            return DaugoDevice(
                device,
                linkNode.href,
                linkNode.linkType,
                linkNode.associatedLink
            )
        }
    }

    private val mutableName: MutableStateFlow<String> = MutableStateFlow(initialDevice.Name)
    val name: StateFlow<String> = mutableName

    private val mutableAddressedState: MutableStateFlow<AddressedState> =
        MutableStateFlow(initialDevice.AddressedState)
    val addressedState: StateFlow<AddressedState> = mutableAddressedState

    override fun equals(other: Any?): Boolean {
        // Devices are equal if they have the same href and the same parent.
        return (other as? DaugoDevice)?.let {
            it.href == this.href && it.getParentReference() == this.getParentReference()
        } ?: false
    }

    override fun hashCode(): Int {
        // Built from the same two inputs that equals compares: the parent reference (through its
        // id) and the href string.
        return (this.getParentReference().id + href.href).hashCode()
    }

    fun supportsTouchDiscovery(): Boolean {
        // True only when the supported discovery modes of the device class include TOUCH.
        return metadata.deviceClassEnum.supportedDiscoveryMode().contains(Discoverability.TOUCH)
    }

    fun assign(newSerialNumber: UInt) {
        serialNumber = newSerialNumber
        // Set after the serial number, so a collector woken by Addressed reads the new number.
        mutableAddressedState.value = AddressedState.Addressed
    }

    fun unassign() {
        serialNumber = null
        mutableAddressedState.value = AddressedState.Unaddressed
    }

    fun getParentReference(): DeviceParentReference {
        // A control station association wins over any zone: a device with both reports
        // ControlStationReference.
        controlStationAssociation?.let {
            return DeviceParentReference.ControlStationReference(it)
        }
        // Uses the first load controller whose load has a zone; for controllers [no load, zone Z,
        // zone W] the result is ZoneReference(Z.href). A null list, or no zone at all, gives
        // Orphan.
        return (
            loadControllers?.firstNotNullOfOrNull { it.associatedLoad?.associatedZone }
                ?.let { DeviceParentReference.ZoneReference(it.href) }
            ) ?: DeviceParentReference.Orphan
    }

    fun getParentZone(): ZoneHref? {
        // Same zone lookup as getParentReference but ignores the control station, so a device
        // attached to a control station can still return a zone; null when there is none.
        return loadControllers?.firstNotNullOfOrNull { it.associatedLoad?.associatedZone }?.href
    }
}
