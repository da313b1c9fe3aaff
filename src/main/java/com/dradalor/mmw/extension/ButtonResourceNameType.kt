/*
 * Records which source resourceName used, sent as an analytics attribute value.
 */
package com.dradalor.mmw.extension

internal enum class ButtonResourceNameType {
    ENGRAVED_TEXT,
    BUTTON_NUMBER,
    DEFAULT,
}
