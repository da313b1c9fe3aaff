/*
 * Two named appearance modes, light and dark.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.theme

enum class Theme {
    Light,
    Dark
}
