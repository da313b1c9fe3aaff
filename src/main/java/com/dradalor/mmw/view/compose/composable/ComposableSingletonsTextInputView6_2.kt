/*
 * Defines a Boolean callback that ignores its argument and does nothing.
 */
package com.dradalor.mmw.view.compose.composable

val textInputViewLambda6_2: Function1<Boolean, Unit> = {}
