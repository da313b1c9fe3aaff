/*
 * Holds a drop-down's selected text, options, optional title, error and index callback.
 */
package com.dradalor.mmw.view.kmm.data

data class DropDownStringInput(
    val currentSelectedValue: String,
    val list: List<String>,
    val onSelectChange: ((Int) -> Unit)?,
    val title: String?,
    val error: String?,
)
