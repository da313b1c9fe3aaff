/*
 * A problem action that opens the help screen through the connectivity view model. It reuses the
 * help list-item text as its title and is not recommended.
 */
package com.dradalor.mmw.helper.support.actions;

import com.dradalor.mmw.R;
import com.dradalor.mmw.presenter.ConnectivityViewModel;

public class HelpAction implements IProblemAction {

    @Override
    public void execute(ConnectivityViewModel viewModel) {
        viewModel.goToHelpScreen();
    }

    @Override
    public int getTitle() {
        return R.string.lst_item_help;
    }

    @Override
    public boolean isRecommended() {
        return false;
    }
}
