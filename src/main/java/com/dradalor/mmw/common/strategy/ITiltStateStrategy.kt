/*
 * Contract for turning a shade tilt value into display text.
 */
package com.dradalor.mmw.common.strategy

import android.content.Context

interface ITiltStateStrategy {

  fun getTiltState(context: Context, tilt: Int): String
}
