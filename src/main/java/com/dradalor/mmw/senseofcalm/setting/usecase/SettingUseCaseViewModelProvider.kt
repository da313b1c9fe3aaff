/*
 * Lets a visitor tell the settings case apart from other providers, and fetches the matching
 * SettingUseCaseViewModel from a store owner.
 */
package com.dradalor.mmw.senseofcalm.setting.usecase

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModel
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProviderVisitor

class SettingUseCaseViewModelProvider : IUseCaseViewModelProvider {
    override fun accept(visitor: IUseCaseViewModelProviderVisitor) {
        visitor.visitSetting(this)
    }

    override fun get(viewModelStoreOwner: ViewModelStoreOwner): IUseCaseViewModel {
        // No factory is passed, so this relies on UseCaseViewModelCreator having already stored
        // the instance in the same owner.
        val viewModelProvider = ViewModelProvider(viewModelStoreOwner)
        return viewModelProvider.get(SettingUseCaseViewModel::class.java)
    }
}
