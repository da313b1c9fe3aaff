/*
 * Picks the font file path for a Compose weight; any weight other than the five listed, such as
 * SemiBold, falls back to the normal path.
 */
@file:JvmName("DradalorFontKt")

package com.dradalor.mmw.common.enums

import androidx.compose.ui.text.font.FontWeight

fun DradalorFont.getPathFromWeight(weight: FontWeight): String {
    return when (weight) {
        FontWeight.Thin -> this.thin
        FontWeight.Light -> this.light
        FontWeight.Normal -> this.normal
        FontWeight.Medium -> this.medium
        FontWeight.Bold -> this.bold
        else -> this.normal
    }
}
