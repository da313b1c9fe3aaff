/*
 * A problem action that takes the user to the add-home screen through the connectivity view model.
 * It is labelled with the add-new-home title and is always flagged as recommended.
 */
package com.dradalor.mmw.helper.support.actions;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.presenter.ConnectivityViewModel;

public class AddHomeAction implements IProblemAction {

    @Override
    public void execute(ConnectivityViewModel viewModel) {
        viewModel.goToAddHomeScreen();
    }

    @Override
    @StringRes
    public int getTitle() {
        return R.string.btn_title_add_new_home;
    }

    @Override
    public boolean isRecommended() {
        return true;
    }
}
