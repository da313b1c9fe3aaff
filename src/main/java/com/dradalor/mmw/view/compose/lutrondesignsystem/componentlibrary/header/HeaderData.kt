/*
 * Holds a header's required title plus an optional background color, right-side labeled action and
 * back callback, each defaulting to null.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

import com.dradalor.mmw.view.compose.data.LabeledAction

data class HeaderData(
        var backgroundColor: Color? = null,
        val title: String,
        val rightItem: LabeledAction<Painter?>? = null,
        val back: (() -> Unit)? = null
)
