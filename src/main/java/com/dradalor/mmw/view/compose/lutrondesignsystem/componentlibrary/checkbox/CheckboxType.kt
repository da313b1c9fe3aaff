/*
 * Kinds of checkbox passed as Checkbox's type argument; the preview gallery sets INDETERMINATE
 * explicitly.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.checkbox

enum class CheckboxType {
    SINGLE,
    INDETERMINATE
}
