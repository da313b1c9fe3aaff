/*
 * Turns raw touch events on a view into tap and long-press callbacks for the data model that the
 * view maps to. On ACTION_DOWN, onTouch resolves the model, keeps the start position and blocks
 * the parent from intercepting. Later events go to a GestureDetector, whose callbacks set shared
 * flags that onTouch and shouldRejectScroll read. A drag of more than 10 px before a tap or long
 * press is recognised drops the gesture and gives it back to the parent. During a long press,
 * moves are reported and UP or CANCEL ends it.
 */
package com.dradalor.mmw.zonecontrol.helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import java.util.Date
import kotlin.math.abs

/**
 * One instance tracks one gesture at a time: each ACTION_DOWN clears the previous gesture's flags,
 * model and origin through reset.
 */
class DeviceControlTouchListener<T>(
    context: Context,
    private val viewDataModelMap: (View) -> T,
    private val events: Events<T>,
    private val isSupported: (T) -> Boolean,
) : View.OnTouchListener {

    companion object {
        /**
         * This is squared before it is compared against a squared distance, so the radius is
         * 10 px.
         */
        private const val SCROLL_REJECT_THRESHOLD_PX = 10
        /**
         * Window in milliseconds used by isActive, measured from the most recent onTouch call.
         */
        private const val ACTIVE_THRESHOLD_MS = 500
    }

    /**
     * The started and changed callbacks receive raw screen coordinates, not view-local ones.
     */
    data class Events<T>(
        val onTap: (T) -> Unit,
        val onLongPressStarted: (T, Float, Float) -> Unit,
        val onLongPressChanged: (T, Float, Float) -> Unit,
        val onLongPressEnded: (T) -> Unit,
    )

    /**
     * Receives every non-down event that reaches the forwarding step in onTouch, but not the UP or
     * CANCEL that ends a long press.
     */
    private var target: ITakeoverTouchListener? = null
    private var lastTouchTime: Date? = null
    private val gestureDetector = GestureDetector(context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(event: MotionEvent) {
                wasLongPressDetected = true
                activeDataModel?.let {
                    events.onLongPressStarted(it, event.rawX, event.rawY)
                }
                super.onLongPress(event)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                wasLastTouchSingleTouch = true
                activeDataModel?.let(events.onTap)
                return super.onSingleTapConfirmed(e)
            }
        })

    /**
     * Once either flag is set, shouldRejectScroll stops cancelling the gesture on movement.
     */
    private var wasLastTouchSingleTouch = false
    private var wasLongPressDetected = false
    private var activeDataModel: T? = null
    private var initialTouchPosition: Pair<Float, Float>? = null

    private fun reset() {
        wasLastTouchSingleTouch = false
        wasLongPressDetected = false
        activeDataModel = null
        initialTouchPosition = null
    }

    /**
     * Example: a touch at t and a check at t+300 ms returns true, and a check at t+600 ms returns
     * false; before any touch it returns false.
     */
    fun isActive(): Boolean {
        val currentDate = Date()
        return lastTouchTime?.let {
            (currentDate.time - it.time) < ACTIVE_THRESHOLD_MS
        } ?: false
    }

    fun setTarget(target: ITakeoverTouchListener?) {
        this.target = target
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Recorded before the null check, so even a call with a null view or event counts as
        // activity for isActive.
        lastTouchTime = Date()
        if (event == null || view == null) return false

        if (shouldRejectScroll(event)) {
            reset()
            // Lets the parent, such as a scroll container, take over the gesture that this
            // listener has dropped.
            view.parent?.requestDisallowInterceptTouchEvent(false)
            return false
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            reset()

            initialTouchPosition = Pair(event.rawX, event.rawY)
            val dataModel = viewDataModelMap(view)
            // Returning false on the down event means the view receives no further events of this
            // gesture.
            if (dataModel == null || !isSupported(dataModel)) {
                reset()
                return false
            }

            activeDataModel = dataModel
            gestureDetector.onTouchEvent(event)
            // Keeps the parent from stealing moves while the gesture may still become a tap or
            // long press.
            view.parent?.requestDisallowInterceptTouchEvent(true)
            return true
        } else {
            if (wasLongPressDetected) {
                if (event.action == MotionEvent.ACTION_UP ||
                    event.action == MotionEvent.ACTION_CANCEL
                ) {
                    activeDataModel?.let { events.onLongPressEnded(it) }
                    // The detector and target do not see this final event.
                    return false
                } else {
                    activeDataModel?.let {
                        events.onLongPressChanged(it, event.rawX, event.rawY)
                    }
                }
            }
            gestureDetector.onTouchEvent(event)
            target?.onTouch(view, event)
            // Consumes the event only while a supported model is active, so an event after reset
            // returns false.
            return activeDataModel?.let { isSupported(it) } ?: false
        }
    }

    private fun shouldRejectScroll(motionEvent: MotionEvent): Boolean {
        if (wasLongPressDetected || wasLastTouchSingleTouch) {
            return false
        }

        // Before any ACTION_DOWN there is no origin, so nothing is rejected.
        val savedOrigin = initialTouchPosition ?: return false
        // Squared distance from the initial touch position
        val touchDistance = abs(
            (motionEvent.rawX - savedOrigin.first) * (motionEvent.rawX - savedOrigin.first) +
            (motionEvent.rawY - savedOrigin.second) * (motionEvent.rawY - savedOrigin.second)
        )

        // A move of 8 px and 7 px gives 64 + 49 = 113 > 100 and is rejected. A move of 6 px and
        // 6 px gives 72 and is kept.
        return touchDistance > SCROLL_REJECT_THRESHOLD_PX * SCROLL_REJECT_THRESHOLD_PX
    }
}
