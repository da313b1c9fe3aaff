/*
 * A recommended problem action labelled retry. Instead of reconnecting in place, it asks the
 * connectivity view model to relaunch the app.
 */
package com.dradalor.mmw.helper.support.actions;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.presenter.ConnectivityViewModel;

public class RetryConnectionAction implements IProblemAction {

    @Override
    public void execute(ConnectivityViewModel viewModel) {
        viewModel.relaunchApp();
    }

    @Override
    @StringRes
    public int getTitle() {
        return R.string.btn_title_retry;
    }

    @Override
    public boolean isRecommended() {
        return true;
    }
}
