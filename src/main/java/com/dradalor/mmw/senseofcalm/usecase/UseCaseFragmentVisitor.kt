/*
 * Picks the screen for a use case: visiting a NavControlProgrammingUseCase stores a new
 * AreaHierarchyFragment in fragment.
 */
package com.dradalor.mmw.senseofcalm.usecase

import androidx.fragment.app.Fragment

import com.dradalor.mmw.fragment.AreaHierarchyFragment

internal class UseCaseFragmentVisitor: IUseCaseVisitor {
    /**
     * Read this only after a visit.
     */
    lateinit var fragment: Fragment

    override fun visitNcp(useCase: NavControlProgrammingUseCase) {
        fragment = AreaHierarchyFragment()
    }
}
