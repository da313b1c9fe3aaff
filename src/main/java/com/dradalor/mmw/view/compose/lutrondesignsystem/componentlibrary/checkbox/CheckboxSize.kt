/*
 * Two checkbox sizes; the preview gallery below draws one column for each value.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.checkbox

enum class CheckboxSize {
    MEDIUM,
    LARGE
}
