/*
 * Shared parameterless callback that does nothing when invoked.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

object InteractionsNoOp : () -> Unit {
  override fun invoke() {}
}
