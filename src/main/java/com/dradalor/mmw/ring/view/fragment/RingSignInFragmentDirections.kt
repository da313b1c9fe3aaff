/*
 * Provides the single navigation request used once sign-in completes; it carries only an action id
 * and no arguments.
 */
package com.dradalor.mmw.ring.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dradalor.mmw.R

class RingSignInFragmentDirections private constructor() {
  companion object {
    fun actionRingSignInComplete(): NavDirections = ActionOnlyNavDirections(R.id.action_ring_sign_in_complete)
  }
}
