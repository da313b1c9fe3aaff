/*
 * Exposes an LED button's engraving text view and its LED view.
 */
package com.dradalor.mmw.interfaces

import android.view.View
import android.widget.TextView

interface LedButton {
    val engravingTextView: TextView
    val ledView: View
}
