/*
 * Builds the NavDirections for leaving the splash screen. Onboarding carries the accountLinked
 * flag under the "accountLinked" key, defaulting to false, while the settings action carries no
 * arguments; the private constructor leaves the companion factories as the only entry points.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dradalor.mmw.R

class RingSplashFragmentDirections
private constructor() {
  private data class ActionShowOnboarding(
    val accountLinked: Boolean = false
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_show_onboarding

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("accountLinked", this.accountLinked)
      return result
    }
  }

  companion object {
    public fun actionShowOnboarding(accountLinked: Boolean = false): NavDirections =
        ActionShowOnboarding(accountLinked)

    public fun actionShowRingSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_show_ring_settings)
  }
}
