/*
 * Marks a device popover's config strategy as a distinct kind of popover config strategy.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover

interface IDevicePopoverConfigStrategy : IPopoverConfigStrategy
