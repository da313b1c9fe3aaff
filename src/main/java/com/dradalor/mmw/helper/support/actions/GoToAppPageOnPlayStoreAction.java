/*
 * A recommended problem action titled as a download-app button. When executed, it passes its
 * stored string resource to the connectivity view model's Play Store navigation.
 */
package com.dradalor.mmw.helper.support.actions;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.presenter.ConnectivityViewModel;

public class GoToAppPageOnPlayStoreAction implements IProblemAction {

    /**
     * Holds a string resource ID rather than the package text itself, and hands it unchanged to
     * goToPlayStore.
     */
    @StringRes
    private final int mPackageName;

    public GoToAppPageOnPlayStoreAction(@StringRes int packageName) {
        mPackageName = packageName;
    }

    @Override
    public void execute(ConnectivityViewModel viewModel) {
        viewModel.goToPlayStore(mPackageName);
    }

    @Override
    @StringRes
    public int getTitle() {
        return R.string.btn_title_download_app;
    }

    @Override
    public boolean isRecommended() {
        return true;
    }
}
