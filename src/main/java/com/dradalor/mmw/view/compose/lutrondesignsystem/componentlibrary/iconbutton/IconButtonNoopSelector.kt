/*
 * A Boolean callback object whose invoke ignores its argument and does nothing.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton

internal object IconButtonNoopSelector : (Boolean) -> Unit {

    override fun invoke(selected: Boolean) {}
}
