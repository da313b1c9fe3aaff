/*
 * Builds a device's LED settings path by appending a fixed suffix to that device's href.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class DeviceLedSettingsUrl(val href: DeviceHref) :
    LeapPathUrl(href.url + LED_SETTINGS) {
    companion object {
        const val LED_SETTINGS = "/ledsettings"
    }
}
