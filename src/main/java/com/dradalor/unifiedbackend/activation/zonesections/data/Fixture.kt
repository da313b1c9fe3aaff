package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.unifiedbackend.activation.communicationpreparation.linkinfo.LinkInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.LinkType
import com.dradalor.unifiedbackend.common.Tag
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.AddressedStateEnum

/**
 * href is internal; the string constructor lets callers pass a raw href instead of a DeviceHref.
 * Equality and copy cover every primary-constructor field.
 */
data class Fixture(

    // TOOD No public ctor with DeviceHref as value
    internal val href: DeviceHref,
    val deviceType: DeviceType,
    val tag: Tag,
    val linkInfo: LinkInfo<out IDeviceInfo>,

    val serialNumber: Long? = null,
    /** Addressed state */
    val addressedState: AddressedStateEnum,

    /** Zone's Name coming from leap */
    val name: String? = null,

    /** Name of the parent zone section where this fixture is residing */
    val parentSectionName: String? = null
) {
    /**
     * Convenience constructor that allows a Fixture to be created directly from
     * a raw HREF string. It creates the internal DeviceHref object for you.
     */
    constructor(
        _href: String, // This is the public-facing parameter
        deviceType: DeviceType,
        tag: Tag,
        linkInfo: LinkInfo<out IDeviceInfo>,
        serialNumber: Long? = null,
        addressedState: AddressedStateEnum,
        name: String? = null,
        parentSectionName: String? = null,
    ) : this(DeviceHref(_href), deviceType, tag, linkInfo, serialNumber, addressedState, name, parentSectionName) // Call the main constructor

    /**
     * Both conditions are required: a serial number without the Addressed state, or Addressed with
     * no serial number, counts as not addressed.
     */
    val isAddressed: Boolean get() = serialNumber != null && addressedState == AddressedStateEnum.Addressed

    // TODO Should be a subtype
    fun getLinkInfoOrNull(linkType: LinkType) =
        if (this.linkInfo.linkType == linkType) this.linkInfo else null
}
