package com.dradalor.mmw

import android.graphics.Canvas
import android.view.View

/** The phone's browser engine behind the app's WebViews. */
class Browser(private val device: Device) {
    class Control
    class Page {
        fun texts(): List<String> = emptyList()
        fun find(target: String, field: Boolean): Control? = null
    }

    fun page(view: View): Page? = null
    fun pump() {}
    fun tap(view: View, control: Control) {}
    fun type(view: View, control: Control, text: String) {}
    fun draw(window: View, canvas: Canvas) {}
}
