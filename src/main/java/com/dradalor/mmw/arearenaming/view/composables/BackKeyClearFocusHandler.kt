/*
 * Handles key events by checking the native key code against Android's back key: on a match it
 * clears focus and returns true to mark the event handled, otherwise it returns false.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode

/**
 * Clears focus and returns true when the back key is pressed.
 *
 */
internal class BackKeyClearFocusHandler(
    private val focusManager: FocusManager
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val backKeyPressed = when {
            // The event type is not checked, so any event carrying the back key code clears focus.
            event.key.nativeKeyCode == android.view.KeyEvent.KEYCODE_BACK -> {
                focusManager.clearFocus()
                true
            }
            else -> false
        }

        return backKeyPressed
    }
}
