/*
 * Contract for an option offered on a connectivity problem: a string-resource label, a recommended
 * flag and an execute step that drives the view model.
 */
package com.dradalor.mmw.helper.support.actions;

import androidx.annotation.StringRes;

import com.dradalor.mmw.presenter.ConnectivityViewModel;

public interface IProblemAction {

    void execute(ConnectivityViewModel viewModel);

    @StringRes
    int getTitle();

    boolean isRecommended();

}
