/*
 * Turns an up/down button view into a motor control. It registers itself as the up/down listener
 * and forwards up presses as open, down presses as close and the favourite button as stop to an
 * optional OnMotorControlClickListener.
 */
package com.dradalor.mmw.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dradalor.mmw.interfaces.OnMotorControlClickListener
import com.dradalor.mmw.interfaces.OnUpDownClickListener

class MotorControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    UpDownButtonView(context, attrs), OnUpDownClickListener {

    private var motorControlClickListener: OnMotorControlClickListener? = null

    init {
        setButtonsVisibility()
        setOnUpDownClickListener(this, false)
    }

    override fun onFavoriteClicked(view: View?) {
        motorControlClickListener?.onStopButtonClicked()
    }

    override fun onUpClick(view: View) {
        motorControlClickListener?.onOpenButtonClicked()
    }

    /**
     * A hold sends the same open command as a single tap, and releases are ignored.
     */
    override fun onUpClickAndHold(view: View?) {
        motorControlClickListener?.onOpenButtonClicked()
    }

    override fun onUpReleased(view: View?) {}

    override fun onDownClick(view: View?) {
        motorControlClickListener?.onCloseButtonClicked()
    }

    override fun onDownClickAndHold(view: View?) {
        motorControlClickListener?.onCloseButtonClicked()
    }

    override fun onDownReleased(view: View?) {}

    /**
     * Until a listener is set, every press is dropped.
     */
    fun setOnMotorControlClickListener(listener: OnMotorControlClickListener) {
        motorControlClickListener = listener
    }
}
