/*
 * Click callbacks for a motor control's stop, open and close buttons.
 */
package com.dradalor.mmw.interfaces

interface OnMotorControlClickListener {
    fun onStopButtonClicked()
    fun onOpenButtonClicked()
    fun onCloseButtonClicked()
}
