/*
 * Shows the homeowner invite screen: after the base setup it loads the setup layout, titles the
 * action bar for sending a homeowner invite, and adds one HomeownerInviteFragment, tagged by its
 * toString, into the set_up_fragment container.
 */
package com.dradalor.mmw.activity;

import android.os.Bundle;

import com.dradalor.mmw.R;
import com.dradalor.mmw.fragment.HomeownerInviteFragment;

public class HandOffToCustomerActivity extends BaseConnectedActivity {
    @Override
    protected void updateTheme() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setup_activity);
        mActionBar.setTitle(getString(R.string.label_send_home_owner_invite));

        HomeownerInviteFragment fragment = new HomeownerInviteFragment();
        addFragment(fragment, R.id.set_up_fragment, fragment.toString());
    }
}
