/*
 * Wraps a fragment as a no-argument function that returns that same instance on every call.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
