/*
 * Names the two orientations along which a divider can be laid out.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider

enum class DividerAxis {
    HORIZONTAL,
    VERTICAL
}
