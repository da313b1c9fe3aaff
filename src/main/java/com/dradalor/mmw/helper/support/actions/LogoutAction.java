/*
 * A logout problem action whose recommended flag is fixed when it is built and whose label depends
 * on the role of the current session.
 */
package com.dradalor.mmw.helper.support.actions;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.presenter.ConnectivityViewModel;
import com.dradalor.unifiedbackend.io.UserRole;

public class LogoutAction implements IProblemAction {

    private final boolean mIsRecommended;

    public LogoutAction(boolean isRecommended) {
        mIsRecommended = isRecommended;
    }

    @Override
    public void execute(ConnectivityViewModel viewModel) {
        viewModel.logout();
    }

    @Override
    @StringRes
    public int getTitle() {
        // The session is read on every call, so the label follows whichever session is active when
        // the title is requested. Pro contractors get the sign-out-of-client-home text and every
        // other role gets the generic logout text.
        if (SessionManager.getInstance().getSession().getSessionType() == UserRole.PRO_CONTRACTOR) {
            return R.string.btn_title_sign_out_of_client_home;
        } else {
            return R.string.lst_item_logout;
        }
    }

    @Override
    public boolean isRecommended() {
        return mIsRecommended;
    }
}
