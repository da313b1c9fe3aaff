/*
 * A zero-argument function that always returns the fragment it was constructed with.
 */
package com.dradalor.mmw.fragment

import androidx.fragment.app.Fragment

private class FragmentProducer(
    private val thisViewModels: Fragment
) : Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return thisViewModels
    }
}
