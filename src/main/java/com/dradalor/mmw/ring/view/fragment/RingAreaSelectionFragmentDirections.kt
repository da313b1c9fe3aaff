/*
 * Builds the navigation action from the ring area selection screen to the trigger programming
 * screen. actionShowTriggerProgramming wraps its four values in a private NavDirections whose
 * actionId is R.id.action_show_trigger_programming and whose arguments Bundle is rebuilt on every
 * read. The private constructor leaves the companion factory as the only entry point.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.TriggerProgramming
import java.io.Serializable

@StabilityInferred(parameters = 1)
class RingAreaSelectionFragmentDirections private constructor() {
  private data class ActionShowTriggerProgramming(
    val title: String?,
    val subtitle: String?,
    val areaHref: String?,
    val triggerProgramming: TriggerProgramming
  ) : NavDirections {
    override val actionId: Int = R.id.action_show_trigger_programming

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("subtitle", this.subtitle)
        result.putString("areaHref", this.areaHref)
        if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
          result.putParcelable("triggerProgramming", this.triggerProgramming as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
          result.putSerializable("triggerProgramming", this.triggerProgramming as Serializable)
        } else {
          throw UnsupportedOperationException(TriggerProgramming::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * This returns the private data class typed as NavDirections, so callers see only actionId and
     * arguments. Two calls with equal values give equal directions.
     */
    fun actionShowTriggerProgramming(
      title: String?,
      subtitle: String?,
      areaHref: String?,
      triggerProgramming: TriggerProgramming
    ): NavDirections = ActionShowTriggerProgramming(title, subtitle, areaHref, triggerProgramming)
  }
}
