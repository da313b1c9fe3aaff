/*
 * Exposes the only outgoing action, action_sign_in_to_ring, as NavDirections that carry no
 * arguments.
 */
package com.dradalor.mmw.ring.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dradalor.mmw.R

class OnBoardingFragmentDirections private constructor() {
  companion object {
    fun actionSignInToRing(): NavDirections = ActionOnlyNavDirections(R.id.action_sign_in_to_ring)
  }
}
