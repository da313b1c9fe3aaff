/*
 * Marker interface whose type parameter ties link properties to one device-info type.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation.linkproperties

import com.dradalor.unifiedbackend.activation.deviceInfo.IDeviceInfo

interface ILinkProperties<T: IDeviceInfo>
