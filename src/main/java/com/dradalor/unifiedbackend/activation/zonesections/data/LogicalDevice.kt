/*
 * Describes one device as a reference with a typed href, tag, a single link, an optional serial
 * number, an addressed state and metadata. Product name and image are read from the metadata when
 * the object is built. The secondary constructor builds both the href and the metadata from raw
 * values.
 */
package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.common.Tag
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

data class LogicalDevice(
    override val href: DeviceHref,
    val tag: Tag,
    val linkInfo: Link,
    override val serialNumber: UInt? = null,
    val addressedState: AddressedState,
    val name: String? = null,
    val parentSectionName: String? = null,
    override val metadata: LogicalDeviceMetaData
) : IDeviceReference {

    /**
     * Declared in the class body, so these two values are not part of the data class equals,
     * hashCode or copy parameters.
     */
    override val productName: String = metadata.productName
    override val productImage: DeviceActivationImage = metadata.productImage

    constructor(
        _href: String, deviceType: DeviceType?, tag: Tag, linkInfo: Link, serialNumber: UInt? = null, addressedState: AddressedState,
        name: String? = null, parentSectionName: String? = null, deviceClass: UInt?, modelNumber: String?
    ) : this(
        DeviceHref(_href), tag, linkInfo, serialNumber, addressedState, name, parentSectionName,
        LogicalDeviceMetaData(deviceType, deviceClass, modelNumber)
    )

    /**
     * A device holds only one link, so asking for any other link type returns null.
     */
    fun getLinkInfoOrNull(linkType: LinkType): Link? {
        return if (this.linkInfo.linkType == linkType) {
            this.linkInfo
        } else {
            null
        }
    }

    /**
     * Both conditions must hold, so a device in the Addressed state with a null serial number
     * still returns false.
     */
    fun isAddressed() = serialNumber != null && addressedState == AddressedState.Addressed
}
