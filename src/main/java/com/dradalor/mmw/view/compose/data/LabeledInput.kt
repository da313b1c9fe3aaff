package com.dradalor.mmw.view.compose.data

/**
 * Used to inject an input handler, label, and value for display.
 */
data class LabeledInput<T>(val value : T, val input: ((T)->Unit)? = null, val label: String? = null) {
}
