/*
 * A single shared function object whose invocation does nothing and returns Unit.
 */
package com.dradalor.mmw.view.compose.composable

@Suppress("ktlint:standard:function-naming")
internal object DiscoRectangleButtonViewLambda3Lambda1: () -> Unit {
  override fun invoke() {
  }

}
