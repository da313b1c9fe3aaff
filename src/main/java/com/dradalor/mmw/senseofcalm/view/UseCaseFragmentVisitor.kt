/*
 * Turns each use-case provider into a new page fragment by double dispatch. The adapter passes an
 * instance to a provider's accept, the provider calls its own visit method, and the adapter then
 * reads fragment.
 */
package com.dradalor.mmw.senseofcalm.view

import androidx.fragment.app.Fragment
import com.dradalor.mmw.fragment.HydraScheduleListFragment
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.NCPUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.NCPFragment
import com.dradalor.mmw.senseofcalm.schedules.usecase.SchedulesUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.setting.usecase.SettingUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProviderVisitor
import com.dradalor.mmw.setting.view.fragment.SettingFragment

class UseCaseFragmentVisitor : IUseCaseViewModelProviderVisitor {

    /**
     * Reading this before any visit method has run throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: Fragment

    override fun visitNcp(useCase: NCPUseCaseViewModelProvider) {
        fragment = NCPFragment()
    }

    override fun visitSchedules(usecase: SchedulesUseCaseViewModelProvider) {
        fragment = HydraScheduleListFragment()
    }

    override fun visitSetting(useCase: SettingUseCaseViewModelProvider) {
        fragment = SettingFragment()
    }
}
