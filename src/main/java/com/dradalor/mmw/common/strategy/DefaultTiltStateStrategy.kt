/*
 * Formats a shade tilt value as a localized label.
 */
package com.dradalor.mmw.common.strategy

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.TextUtils

object DefaultTiltStateStrategy : ITiltStateStrategy {

  /**
   * A tilt of 0 or 100 reads as the abbreviated label plus the closed state, and 50 as the
   * abbreviated label plus the view state. Any other value uses the full label plus a percentage,
   * so 30 gives the label and "30%".
   */
  override fun getTiltState(context: Context, tilt: Int): String =
    when (tilt) {
      0, 100 ->
        TextUtils.combineWithSpaces(
          context.getString(R.string.shade_tilt_label_abbr),
          context.getString(R.string.lbl_shade_with_tilt_state_closed)
        )
      50 ->
        TextUtils.combineWithSpaces(
          context.getString(R.string.shade_tilt_label_abbr),
          context.getString(R.string.lbl_shade_with_tilt_state_view)
        )
      else -> TextUtils.combineWithSpaces(context.getString(R.string.shade_tilt_label), "${tilt}%")
    }
}
