/*
 * Shared Float callback that ignores its argument and does nothing.
 */
package com.dradalor.mmw.daugo.view.activation

internal val ActivationScreenCompleteNoopFloatLambda: (Float) -> Unit = {}
