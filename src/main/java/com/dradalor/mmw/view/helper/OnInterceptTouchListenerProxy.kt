package com.dradalor.mmw.view.helper

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * This class provides before tasks before normal [OnTouchListener.onTouch]
 * All tasks defined in the [onTouchInterceptorAction] lambda function.
 * After that, the original [onTouch] will be running.
 *
 * @param onTouchListener Original [View.OnTouchListener]
 * @param onTouchInterceptorAction the actions you want to take before the original [View.OnTouchListener.onTouch]
 */
class OnInterceptTouchListenerProxy(
    private val onTouchListener: View.OnTouchListener,
    private val onTouchInterceptorAction: (view: View, event: MotionEvent) -> Unit
) : View.OnTouchListener {

    /**
     * This proxy never calls performClick itself; click handling is left to the wrapped listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The interceptor runs first and cannot consume the event. Only the wrapped listener's
        // result is returned.
        onTouchInterceptorAction(v, event)
        return onTouchListener.onTouch(v, event)
    }
}
