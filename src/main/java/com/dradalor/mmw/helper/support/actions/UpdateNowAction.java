/*
 * A recommended problem action labelled update now. When executed, it asks the connectivity view
 * model to navigate to the update screen.
 */
package com.dradalor.mmw.helper.support.actions;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.presenter.ConnectivityViewModel;

public class UpdateNowAction implements IProblemAction {

    @Override
    public void execute(ConnectivityViewModel viewModel) {
        viewModel.goToUpdateScreen();
    }

    @Override
    @StringRes
    public int getTitle() {
        return R.string.btn_title_update_now;
    }

    @Override
    public boolean isRecommended() {
        return true;
    }
}
