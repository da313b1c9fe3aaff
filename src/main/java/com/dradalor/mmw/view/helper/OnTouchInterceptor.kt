package com.dradalor.mmw.view.helper

import android.view.MotionEvent
import android.view.View

/**
 * Set this onto an element to get notified whenever a touch event is intercepted
 */
interface OnTouchInterceptor {
    /**
     * Returns nothing, so implementers can observe touches but not consume them.
     */
    fun onInterceptTouch(v: View, event: MotionEvent)
}
