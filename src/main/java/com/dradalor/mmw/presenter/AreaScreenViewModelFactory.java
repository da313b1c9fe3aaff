/*
 * Creates AreaScreenViewModel instances for ViewModelProvider and hands each one the Application
 * and strategy given to the constructor.
 */
package com.dradalor.mmw.presenter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dradalor.mmw.strategy.nestedareaviewmodel.IAreaScreenViewModelStrategy;

public class AreaScreenViewModelFactory implements ViewModelProvider.Factory
{
	@NonNull
	private Application mApplication;

	@NonNull
	private IAreaScreenViewModelStrategy mAreaScreenViewModelStrategy;

	public AreaScreenViewModelFactory(@NonNull Application application, @NonNull IAreaScreenViewModelStrategy areaScreenViewModelStrategy)
	{
		mApplication = application;
		mAreaScreenViewModelStrategy = areaScreenViewModelStrategy;
	}

	@NonNull
	@Override
	@SuppressWarnings("unchecked")
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass)
	{
		// The requested class is ignored and every call yields an AreaScreenViewModel, so asking
		// for another type fails with ClassCastException where the caller uses the result.
		return (T)new AreaScreenViewModel(mApplication, mAreaScreenViewModelStrategy);
	}
}
