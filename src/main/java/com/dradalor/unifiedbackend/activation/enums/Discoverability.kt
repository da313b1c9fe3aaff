package com.dradalor.unifiedbackend.activation.enums

import kotlin.experimental.and

enum class Discoverability(private val value: Byte) {
    /**
     * The device will not advertise to users for identification, i.e. it will not respond to user interactions when attempting to identify. The device will advertise status if discoverability is set to NONE
     */
    NONE(0x00),

    /**
     * The device will advertise in response to unassociated touchless discovery requests (UnassociatedDeviceDiscovery in CommuniqueDeviceDiscoveryModeRequest), i.e. hold light level.
     */
    TOUCHLESS(0x01),

    /**
     * The device will advertise in response to user interaction when attempting to identify or remove a device (UserInteraction in CommuniqueDeviceDiscoveryModeRequest).
     */
    TOUCH(0x02),

    /**
     * The device will advertise in response to both touchless (UnassociatedDeviceDiscovery) and user interaction discovery requests. For example, the desired Discoverability value for a Sunnata dimmer within an unassociated dimmer box is Discoverability.TOUCH_TOUCHLESS. The desired Discoverability value for a device that is part of a zone group with the i logo should be set to Discoverability.TOUCH during user flows such as animation, adding a device to a zone group, and removing a device from a zone group.
     */
    TOUCH_TOUCHLESS(0x03);

    /**
     * This is a bitwise subset test. TOUCH_TOUCHLESS.contains(TOUCH) gives 0x03 and 0x02 = 0x02,
     * which is true. TOUCH.contains(TOUCHLESS) gives 0x02 and 0x01 = 0x00, which is false. Every
     * value contains NONE, because x and 0x00 is always 0x00.
     */
    fun contains(discoverability: Discoverability): Boolean {
        return (this.value and discoverability.value) == discoverability.value
    }
}
