/*
 * Pairs the generic discoverer contract with a suspendable process contract and adds no members of
 * its own.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.common.ISuspendableProcess

interface ILeapDiscoverer<T: IPhysicalDeviceInfo> : IDiscoverer<T>, ISuspendableProcess
