/*
 * Keeps the popover view and its presenter shown for the devices tab, so the fragment can dismiss
 * it later.
 */
package com.dradalor.mmw.peripheral.view.devicestab

import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPopoverContract
import com.dradalor.uicomponents.views.PopupView

class PopoverHolder {
    @JvmField
    var popoverView: PopupView? = null
    @JvmField
    var popoverPresenter: IPopoverContract.Presenter<*>? = null
}
