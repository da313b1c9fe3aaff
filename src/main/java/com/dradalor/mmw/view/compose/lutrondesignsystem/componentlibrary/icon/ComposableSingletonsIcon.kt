/*
 * Builds a themed stack of status icons for display. The first lambda lays out success, error,
 * warning and info icons top-to-bottom in that order; the second runs the first inside
 * DesignSystemTheme.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

object ComposableSingletonsIcon {
    /**
     * Every icon gets the same dpScaled(30) size and an empty click handler, so tapping one does
     * nothing.
     */
    internal var lambda1: @Composable () -> Unit = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SuccessIcon(
                        modifier = Modifier.size(dpScaled(30)),
                        onClick = { }
                    )
                    ErrorIcon(
                        modifier = Modifier.size(dpScaled(30)),
                        onClick = { }
                    )
                    WarningIcon(
                        modifier = Modifier.size(dpScaled(30)),
                        onClick = { }
                    )
                    InfoIcon(
                        modifier = Modifier.size(dpScaled(30)),
                        onClick = { }
                    )
                }
    }

    /**
     * This reads lambda1 each time it runs, so reassigning lambda1 changes what this themed lambda
     * draws.
     */
    internal var lambda2: @Composable () -> Unit = {
                DesignSystemTheme(content = lambda1)
    }
}
