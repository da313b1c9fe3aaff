package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.fragment.SignInFragment;

/**
 * Hosts SignInFragment, which loads the account sign-in page and drives the session code once a
 * code comes back.
 */
public class SignInActivity extends BaseConnectedActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SignInActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        mActionBar.setTitle(R.string.btn_title_sign_in);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            SignInFragment fragment = new SignInFragment();
            fragment.setOnFragmentChangeListener(this);
            addFragment(fragment, R.id.fragment_container, fragment.toString());
        }
    }

    @Override
    public void onFragmentCreated(@NonNull BaseFragment fragment) {
    }
}
