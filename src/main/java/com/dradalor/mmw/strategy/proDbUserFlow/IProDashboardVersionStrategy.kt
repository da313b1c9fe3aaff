package com.dradalor.mmw.strategy.proDbUserFlow

import androidx.fragment.app.Fragment

/**
 * Use this interface or its implementations to get the appropriate
 * version-specific fragment to attach to a given container view
 */
interface IProDashboardVersionStrategy {

    /**
     * Fragment Tag for use with FragmentManager.
     */
    var fragmentTag: String?

    /**
     * Version-specific main Fragment.
     */
    val fragment: Fragment

}
