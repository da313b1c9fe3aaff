/*
 * A problem action titled troubleshoot that sends the user to the troubleshooting screen through
 * the connectivity view model. It is not marked as recommended.
 */
package com.dradalor.mmw.helper.support.actions;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.presenter.ConnectivityViewModel;

public class TroubleshootAction implements IProblemAction {

    @Override
    public void execute(ConnectivityViewModel viewModel) {
        viewModel.goToTroubleShootingScreen();
    }

    @Override
    @StringRes
    public int getTitle() {
        return R.string.btn_title_troubleshoot;
    }

    @Override
    public boolean isRecommended() {
        return false;
    }
}
