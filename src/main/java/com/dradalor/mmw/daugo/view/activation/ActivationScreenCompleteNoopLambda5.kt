/*
 * Shared no-argument callback with an empty body; invoking it does nothing.
 */
package com.dradalor.mmw.daugo.view.activation

internal val ActivationScreenCompleteNoopLambda5: () -> Unit = {}
