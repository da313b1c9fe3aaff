package com.dradalor.unifiedbackend.activation.discovery.selector

/**
 * Matches by serial converted to Int. Only the first match is removed, and an unknown serial does
 * nothing.
 */
fun seenDeviceRemover(serial: Int,
                      selector: DiscoverySelector):
    suspend (scope: DiscoverySelector.SeenDevicesInfo) -> Unit = { info ->
    val targetDevice = info.seenDevices.find { it.serialNumber.toInt() == serial}
    if(targetDevice != null) {
        val currentIndex = info.currentIndex
        if (currentIndex != null) {
            val index = info.seenDevices.indexOf(targetDevice)
            if (index < currentIndex) {
                // Removing a device before the current one shifts the current index down by one,
                // so the same device stays selected.
                info.seenDevices.remove(targetDevice)
                info.currentIndex = currentIndex - 1
                selector.emitChanges()
            } else {
                // Removing the current or a later device leaves the index unchanged and emits
                // nothing.
                info.seenDevices.remove(targetDevice)
            }
        } else {
            info.seenDevices.remove(targetDevice)
        }
    }
}
