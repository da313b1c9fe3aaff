/*
 * Builds LeafAreaSelectorScreenViewModel for a ViewModelProvider from the application, area model
 * and strategy passed at construction.
 */
package com.dradalor.mmw.presenter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.strategy.nestedareaviewmodel.IAreaScreenViewModelStrategy;

public class LeafAreaSelectorScreenViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    private Application mApplication;

    @NonNull
    private NestedAreaViewModel mNestedLeafAreaViewModel;

    @NonNull
    private IAreaScreenViewModelStrategy mAreaScreenViewModelStrategy;

    public LeafAreaSelectorScreenViewModelFactory(@NonNull Application application, @NonNull NestedAreaViewModel nestedLeafAreaViewModel,
                                                  @NonNull IAreaScreenViewModelStrategy areaScreenViewModelStrategy) {
        mApplication = application;
        mNestedLeafAreaViewModel = nestedLeafAreaViewModel;
        mAreaScreenViewModelStrategy = areaScreenViewModelStrategy;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored and the same view model type is always built; the unchecked cast
        // only holds when that type is what was asked for.
        return (T) new LeafAreaSelectorScreenViewModel(mApplication, mNestedLeafAreaViewModel, mAreaScreenViewModelStrategy);
    }
}
