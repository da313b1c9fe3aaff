package com.dradalor.mmw.interfaces.viewpresentercontract.popover

/**
 * Share configuration for the PopoverContract Views and Presenters.
 *
 * Feed it with a configurator object that will strategize that Popover across multiple Presenter versions and
 * configurations.
 */

interface IZonePopoverConfigStrategy : IPopoverConfigStrategy {
    fun getEditLinkText(): Int
    /**
     * Showing and enabling are asked separately, so the edit link can be visible yet disabled.
     */
    fun shouldShowEditLink(): Boolean
    fun shouldEnableEditLink(): Boolean
}
