/*
 * A dismiss option: execute leaves the view model untouched, so picking it causes no navigation or
 * logout. It is titled not now and is never recommended.
 */
package com.dradalor.mmw.helper.support.actions;

import com.dradalor.mmw.R;
import com.dradalor.mmw.presenter.ConnectivityViewModel;

public class NotNowAction implements IProblemAction {

    @Override
    public void execute(ConnectivityViewModel viewModel) {
        // Do nothing
    }

    @Override
    public int getTitle() {
        return R.string.btn_title_not_now;
    }

    @Override
    public boolean isRecommended() {
        return false;
    }
}
