/*
 * A shared no-argument lambda that does nothing when it is invoked.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

val EmptyDialogAction: () -> Unit = {}
