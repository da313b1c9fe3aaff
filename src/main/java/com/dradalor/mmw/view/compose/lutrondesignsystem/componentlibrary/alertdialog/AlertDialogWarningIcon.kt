/*
 * Wraps the shared warning icon in a callable object, so an alert dialog can draw it with a plain
 * invoke.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.alertdialog

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.WarningIcon

private object AlertDialogWarningIcon{
    @Composable
    operator fun invoke() {
        WarningIcon()
    }
}
