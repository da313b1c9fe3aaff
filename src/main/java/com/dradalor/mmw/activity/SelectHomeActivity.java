package com.dradalor.mmw.activity;

import android.os.Bundle;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.OnHomeSelectionListener;
import com.dradalor.mmw.view.popover.HomeListView;
import com.dradalor.model.interfaces.IConnectable;

/**
 * Lets the user pick one of several homes when none is the default yet (after sign-in, or at
 * launch with more than one cached home). Picking a home switches to it and restarts through the
 * splash screen.
 */
public class SelectHomeActivity extends BaseConnectedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.lbl_all_homes);

        HomeListView homeListView = new HomeListView(this);
        homeListView.setOnHomeSelectionListener(new OnHomeSelectionListener() {
            @Override
            public void onHomeSelected(IConnectable connectable) {
                // The list's loading state is still showing; switching hides it when done.
                switchSystem(connectable.getId());
            }

            @Override
            public void showHomeSelectionLoadingState(@StringRes Integer messageRes) {
                showProgressDialog(getString(messageRes == null ? R.string.progress_message_switching_home : messageRes));
            }

            @Override
            public void hideHomeSelectionLoadingState() {
                hideProgressDialog();
            }

            @Override
            public void onHomeListUpdate(boolean isListUpdated) {
                // The list view shows the new rows itself.
            }
        });
        setContentView(homeListView);
        homeListView.showHomes();
    }
}
