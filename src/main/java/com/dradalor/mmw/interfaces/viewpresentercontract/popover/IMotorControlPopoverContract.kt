/*
 * Defines the view-presenter pair for a motor control popover: the view takes icons and
 * accessibility ids for open, stop and close, and the presenter handles motor control clicks.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover

import com.dradalor.mmw.interfaces.IDeviceIconProvider
import com.dradalor.mmw.interfaces.OnMotorControlClickListener

interface IMotorControlPopoverContract {
    interface View : IPopoverContract.View<Presenter> {
        fun setIcons(iconProvider: IDeviceIconProvider?)
        fun setupAccessibilityIds(openButton: String, stopButton: String, closeButton: String)
    }

    interface Presenter : IPopoverContract.Presenter<View>, OnMotorControlClickListener
}
