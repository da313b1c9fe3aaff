/*
 * Wraps a SettingUseCase in a ViewModel; the nested factory lets ViewModelProvider build it with
 * that use case.
 */
package com.dradalor.mmw.senseofcalm.setting.usecase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModel
import com.dradalor.mmw.senseofcalm.usecase.SettingUseCase

class SettingUseCaseViewModel(override val useCase: SettingUseCase) : ViewModel(), IUseCaseViewModel {

    class ViewModelFactory(private val useCase: SettingUseCase) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns a SettingUseCaseViewModel.
            @Suppress("UNCHECKED_CAST")
            return SettingUseCaseViewModel(useCase) as T
        }
    }
}
