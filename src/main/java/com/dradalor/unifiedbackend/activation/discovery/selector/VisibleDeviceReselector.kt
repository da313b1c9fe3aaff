/*
 * Builds an action that re-notifies the selector with the current selection, passing null first.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

fun visibleDeviceReselector(selector: DiscoverySelector):
    suspend (scope: DiscoverySelector.SeenDevicesInfo) -> Unit = {
    selector.notifyDevice(null, it.selected)
}
