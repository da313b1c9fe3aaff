/*
 * Contract for a listener that receives forwarded touch events without consuming them.
 */
package com.dradalor.mmw.zonecontrol.helper

import android.view.MotionEvent
import android.view.View

interface ITakeoverTouchListener {
    fun onTouch(view: View, event: MotionEvent)
}
