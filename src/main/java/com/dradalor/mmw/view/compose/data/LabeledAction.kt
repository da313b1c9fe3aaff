/*
 * Pairs a value with an optional display label and click action.
 */
package com.dradalor.mmw.view.compose.data

data class LabeledAction<out T>(val value : T, val label: String? = null, val action: (()->Unit)? = null) {
}
