/*
 * Declares one insert operation for a link node with a nullable device type, which may throw any
 * Exception.
 */
package com.dradalor.unifiedbackend.adddevice.usecase

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.LinkNode

interface ILinkNodeLocalDataSource {
    @Throws(Exception::class)
    fun insertLinkNode(linkNodeDataModel: LinkNode, deviceType: DeviceType?)
}
