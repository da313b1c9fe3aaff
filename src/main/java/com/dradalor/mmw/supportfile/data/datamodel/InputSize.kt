/*
 * Three size levels for a support detail input field.
 */
package com.dradalor.mmw.supportfile.data.datamodel

enum class InputSize {
    SMALL,
    MEDIUM,
    LARGE
}
