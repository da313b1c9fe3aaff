/*
 * A shared lambda that does nothing, passed as the alert background's click action.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

val EmptyAlertClickAction: () -> Unit = {}
