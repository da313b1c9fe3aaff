package com.dradalor.mmw.interfaces

import android.view.MotionEvent

/**
 * Interface used to support multiple MotionEvent.ACTION_MOVE flows
 * when user does continuous dragging without lifting the finger
 */
interface ITouchReceiver {
    /**
     * The returned Boolean follows Android touch handling, where true means the event was
     * consumed.
     */
    fun onTouchEventReceived(event: MotionEvent): Boolean
}
