/*
 * Contract for the host that manages BaseFragment transactions. It can add or replace a fragment,
 * either with defaults or with an explicit container ID and an optional tag. It can also remove a
 * fragment by tag, reset the stack from a Bundle and be told when a fragment is created.
 */
package com.dradalor.mmw.interfaces;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.dradalor.mmw.fragment.BaseFragment;

public interface OnFragmentChangeListener {

    void addFragment(BaseFragment fragmentToAdd);

    void addFragment(BaseFragment fragmentToAdd, @IdRes int container, @Nullable String tag);

    void replaceFragment(BaseFragment fragmentToReplace);

    void replaceFragment(BaseFragment fragmentToReplace, @IdRes int container, @Nullable String tag);

    void replaceFragmentWithAnimation(BaseFragment fragmentToReplace, @IdRes int container, @Nullable String tag);

    void onFragmentCreated(BaseFragment fragment);

    void removeFragmentByTag(String tag);

    void resetFragmentStack(Bundle bundle);
}
