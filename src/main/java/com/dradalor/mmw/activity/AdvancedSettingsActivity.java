package com.dradalor.mmw.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.dradalor.mmw.R;
import com.dradalor.mmw.fragment.AdvancedSettingsFragment;

/**
 * Hosts the advanced settings preference screen. Its items open in place (integration) through
 * replaceFragment, or in their own activities.
 */
public class AdvancedSettingsActivity extends BaseConnectedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        mActionBar.setTitle(R.string.lst_item_advanced);

        // The preference screens are framework fragments, so they go through getFragmentManager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new AdvancedSettingsFragment())
                    .commit();
        }
    }

    /**
     * Shows a preference screen in place of the current one; back returns to it.
     */
    public void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(fragment.toString())
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
