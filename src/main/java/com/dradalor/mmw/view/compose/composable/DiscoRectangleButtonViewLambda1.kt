/*
 * Holds one composable lambda that draws a StadiumButtonView labelled "Add", passing empty lambdas
 * for both remaining arguments.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object DiscoRectangleButtonViewLambda1 {
  val content: @Composable () -> Unit = {
    StadiumButtonView(
        "Add",
        { },
        { }
    )
  }

}
