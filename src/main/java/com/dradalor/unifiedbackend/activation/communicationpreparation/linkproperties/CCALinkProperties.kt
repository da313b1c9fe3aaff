/*
 * Marker type with no members that ties link properties to LeapDeviceInfo.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation.linkproperties

import com.dradalor.unifiedbackend.activation.deviceInfo.LeapDeviceInfo

class CCALinkProperties : ILinkProperties<LeapDeviceInfo>
