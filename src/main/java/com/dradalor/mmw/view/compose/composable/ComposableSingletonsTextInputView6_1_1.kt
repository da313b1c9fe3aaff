/*
 * Builds a String callback that writes each received value into the given MutableState.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.MutableState

fun textInputViewFunctionReferenceLambda6_1_1(title: MutableState<String>): Function1<String, Unit> = { title.value = it }
