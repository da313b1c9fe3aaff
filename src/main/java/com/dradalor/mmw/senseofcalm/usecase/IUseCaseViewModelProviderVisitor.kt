/*
 * Double dispatch: each provider's accept calls exactly one of these, so callers branch on the
 * provider's kind without type checks.
 */
package com.dradalor.mmw.senseofcalm.usecase

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.NCPUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.schedules.usecase.SchedulesUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.setting.usecase.SettingUseCaseViewModelProvider

interface IUseCaseViewModelProviderVisitor {
    fun visitNcp(useCase: NCPUseCaseViewModelProvider)
    fun visitSchedules(usecase: SchedulesUseCaseViewModelProvider)
    fun visitSetting(useCase: SettingUseCaseViewModelProvider)
}
