/*
 * Limits support input characters; SupportDetailInputViewModel defaults to ALPHA_NUMERIC.
 */
package com.dradalor.mmw.supportfile.data.datamodel

enum class InputType {
    ALPHA_NUMERIC,
    NUMERIC
}
