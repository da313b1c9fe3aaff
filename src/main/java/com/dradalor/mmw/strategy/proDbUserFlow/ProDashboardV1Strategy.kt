package com.dradalor.mmw.strategy.proDbUserFlow

import androidx.fragment.app.Fragment

import com.dradalor.mmw.fragment.ProDashboardMainFragment

/**
 * Use this class to retrieve the appropriate Fragment for the Pro Dashboard V1 userflow
 */
class ProDashboardV1Strategy : IProDashboardVersionStrategy {

    override var fragmentTag: String? = null

    /**
     * Each read builds a new instance and sets fragmentTag, so read fragment before fragmentTag.
     */
    override val fragment: Fragment
        get() {
            fragmentTag = ProDashboardMainFragment.TAG
            return ProDashboardMainFragment.newInstance()
        }

}
