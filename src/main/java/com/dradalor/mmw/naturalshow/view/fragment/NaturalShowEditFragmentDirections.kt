/*
 * Builds an argument-free navigation action to the day-night learn-more destination, and the
 * private constructor leaves the companion as the only way to get it.
 */
package com.dradalor.mmw.naturalshow.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dradalor.mmw.R

class NaturalShowEditFragmentDirections private constructor() {
    companion object {
        fun actionDayNightLearnMore(): NavDirections =
            ActionOnlyNavDirections(R.id.action_day_night_learn_more)
    }
}
