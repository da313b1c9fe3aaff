/*
 * Wraps a motor control view inside a popover template and presents both through the popover
 * contract. Title, subtitle, edit link, error and battery calls go to the template, while icons,
 * accessibility ids and click handling go to the embedded motor control view. The presenter
 * becomes the motor control's click listener, and getView hands back the template for display.
 */
package com.dradalor.mmw.view.popover

import android.content.Context
import android.view.Gravity
import androidx.annotation.StringRes
import com.dradalor.mmw.interfaces.IDeviceIconProvider
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IMotorControlPopoverContract
import com.dradalor.mmw.view.MotorControlView
import com.dradalor.mmw.view.icontemplate.MotorRemoteIconProvider

class MotorControlPopoverView(context: Context) : IMotorControlPopoverContract.View {

    private val mMotorControlView = MotorControlView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
    /**
     * Declared after mMotorControlView because property initializers run in order, so
     * addContentView sees an already built motor control view.
     */
    private val mPopoverTemplateView = PopoverTemplateView(context).apply {
        addContentView(mMotorControlView)
    }

    override fun setEditLinkText(@StringRes resIdString: Int) = mPopoverTemplateView.setEditLinkText(resIdString)

    override fun setEditLinkText(text: String) = mPopoverTemplateView.setEditLinkText(text)

    override fun hideLowBatteryIcon() {
        // Posted to the view's message queue, so the change runs on the UI thread after pending
        // work rather than immediately.
        mPopoverTemplateView.post { mPopoverTemplateView.hideLowBatteryIcon() }
    }

    override fun setEditLinkEnabled(enabled: Boolean) = mPopoverTemplateView.setEditLinkEnabled(enabled)

    override fun setIcons(iconProvider: IDeviceIconProvider?) = mMotorControlView.setIconType(MotorRemoteIconProvider())

    override fun setSubtitle(subtitle: String) = mPopoverTemplateView.setSubtitle(subtitle)

    override fun setTitle(title: String) = mPopoverTemplateView.setTitle(title)

    override fun setupAccessibilityIds(openButton: String, stopButton: String, closeButton: String) =
            mMotorControlView.setupAccessibilityIds(closeButton, openButton, stopButton)

    override fun showDeviceDeletedError(show: Boolean) = mPopoverTemplateView.showDeviceDeletedError(show)

    override fun showEditLink(show: Boolean) = mPopoverTemplateView.showEditLink(show)

    override fun showLowBatteryIcon() {
        mPopoverTemplateView.post { mPopoverTemplateView.showLowBatteryIcon() }
    }

    override fun getView(): PopoverTemplateView = mPopoverTemplateView

    override fun setPresenter(presenter: IMotorControlPopoverContract.Presenter) {
        // The presenter itself acts as the button click listener.
        mMotorControlView.setOnMotorControlClickListener(presenter)
    }
}
