/*
 * Like the other "Add" StadiumButtonView lambda, but it passes null as the second argument, so
 * that parameter accepts null.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object DiscoRectangleButtonViewLambda2 {
  val content: @Composable () -> Unit = {
    StadiumButtonView(
        "Add",
        null,
        { }
    )
  }

}
