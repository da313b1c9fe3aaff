/*
 * Chooses the Pro Dashboard V2 entry fragment from the sign-in state, and sets the matching
 * FragmentManager tag as a side effect of each read.
 */
package com.dradalor.mmw.strategy.proDbUserFlow

import androidx.fragment.app.Fragment

import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.fragment.ProDashboardSelectorFragment
import com.dradalor.mmw.fragment.ProDashboardV2MainFragment

/**
 * Use this class to retrieve the appropriate Fragment for the Pro Dashboard V2 userflow
 */
class ProDashboardV2Strategy : IProDashboardVersionStrategy {

    override var fragmentTag: String? = null

    /**
     * Each read builds a new fragment and overwrites fragmentTag, so read fragment before
     * fragmentTag to get a tag that matches.
     */
    override val fragment: Fragment
        get() {
            return if (SessionManager.isSignedInToMyDradalor()) {
                fragmentTag = ProDashboardSelectorFragment.TAG
                ProDashboardSelectorFragment.newInstance()
            } else {
                fragmentTag = ProDashboardV2MainFragment.TAG
                ProDashboardV2MainFragment.newInstance()
            }
        }

}
