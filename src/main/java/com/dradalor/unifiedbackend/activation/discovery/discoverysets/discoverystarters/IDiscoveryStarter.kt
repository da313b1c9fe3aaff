/*
 * An empty marker type that ties a discovery starter to its device type.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

interface IDiscoveryStarter<T: IPhysicalDeviceInfo>
