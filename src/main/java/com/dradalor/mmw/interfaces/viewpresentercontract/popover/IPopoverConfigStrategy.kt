package com.dradalor.mmw.interfaces.viewpresentercontract.popover

import com.dradalor.mmw.business.manager.DeviceStatusManager

/**
 * Share configuration for the PopoverContract Views and Presenters.
 *
 * Feed it with a configurator object that will strategize that Popover across multiple Presenter versions and
 * configurations.
 */
interface IPopoverConfigStrategy {
    /**
     * This is a function rather than a property, so implementers can work out the answer on each
     * call.
     */
    fun shouldShowAlertsOnPopover(): Boolean
    fun getDeviceStatusManager(): DeviceStatusManager
}
