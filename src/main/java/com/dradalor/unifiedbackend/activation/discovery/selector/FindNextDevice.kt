package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

/**
 * Find the next device in the sequence.
 * At the end of the seen list, the first aggregated device not seen yet is returned.
 */
internal fun DiscoverySelector.findNextDevice(
    aggregatorIterator: Iterator<IPhysicalDeviceInfo>,
    info: DiscoverySelector.SeenDevicesInfo,
): IPhysicalDeviceInfo? {
    info.currentIndex?.let {
        // With 3 seen devices, indexes 0 and 1 step within the list; 2 goes to the aggregator.
        if (it < info.seenDevices.size -1) {
            info.next?.let { next ->
                return getDevice(next.serialNumber) ?: next
            }
        } else {
            // The iterator is consumed up to the first unseen serial number.
            aggregatorIterator.forEach { candidate ->
                val match = info.seenDevices.any { it.serialNumber == candidate.serialNumber }
                if (!match) return candidate
            }
        }
    }
    return null
}
