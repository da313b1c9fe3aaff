/*
 * Builds argument-free NavDirections for the two actions leaving the list screen, each wrapping
 * one action id; the private constructor leaves the companion functions as the only entry points.
 */
package com.dradalor.mmw.naturalshow.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dradalor.mmw.R

class NaturalShowListFragmentDirections private constructor() {
    companion object {
        fun actionNaturalShowLearnMore(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_natural_show_learn_more)
        }

        fun actionNaturalShowSelected(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_natural_show_selected)
        }
    }
}
