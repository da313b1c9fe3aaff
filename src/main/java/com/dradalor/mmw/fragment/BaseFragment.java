/*
 * Gives fragments a shared base that forwards navigation requests to an injected
 * OnFragmentChangeListener and relays sticky EventBus events (task types, exceptions, messages) to
 * the host BaseConnectedActivity. The fragment registers itself on the default bus in onResume and
 * unregisters in onPause. While it is resumed, it also takes the activity off the bus unless
 * disableActivityEventJammer has set a flag, so those events reach the activity through this
 * fragment's subscribers. setOnFragmentChangeListener must be called before the add, replace and
 * remove methods, which use the listener without a null check. onFragmentCreated and
 * resetFragmentStack do nothing when it is null.
 */
package com.dradalor.mmw.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradalor.mmw.activity.BaseConnectedActivity;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.MessageInfoHolder;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.interfaces.OnFragmentChangeListener;
import com.dradalor.mmw.interfaces.PoisonPill;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment implements OnFragmentChangeListener {
    protected Context mAppContext;
    /**
     * Once disableActivityEventJammer sets this to true, nothing in this class resets it, so
     * onResume stops taking the activity off the bus for the rest of the fragment's life.
     */
    private boolean mActivityReceiveEvent;
    private OnFragmentChangeListener mOnFragmentChangeListener = null;
    /**
     * Dialog button handler that only dismisses the dialog; it is package-private so fragments in
     * this package can reuse it.
     */
    final DialogInterface.OnClickListener mOnDialogCancelListener = (dialog, id) -> dialog.dismiss();

    @Override
    public void addFragment(BaseFragment fragment) {
        // Throws NullPointerException if no listener was set; the other navigation forwards below
        // behave the same.
        mOnFragmentChangeListener.addFragment(fragment);
    }

    @Override
    public void replaceFragment(BaseFragment fragment) {
        mOnFragmentChangeListener.replaceFragment(fragment);
    }

    @Override
    public void addFragment(BaseFragment fragment, int containerId, String tag) {
        mOnFragmentChangeListener.addFragment(fragment, containerId, tag);
    }

    @Override
    public void replaceFragment(BaseFragment fragment, int containerId, String tag) {
        mOnFragmentChangeListener.replaceFragment(fragment, containerId, tag);
    }

    @Override
    public void removeFragmentByTag(String tag) {

        mOnFragmentChangeListener.removeFragmentByTag(tag);
    }

    @Override
    public void replaceFragmentWithAnimation(@NonNull BaseFragment fragment, @IdRes int containerId, @Nullable String tag) {
        mOnFragmentChangeListener.replaceFragmentWithAnimation(fragment, containerId, tag);
    }

    @Override
    public void onFragmentCreated(BaseFragment fragment) {
        if (mOnFragmentChangeListener != null) {
            mOnFragmentChangeListener.onFragmentCreated(fragment);
        }
    }

    @Override
    public void resetFragmentStack(Bundle recreateStateBundle) {
        if (mOnFragmentChangeListener != null) {
            mOnFragmentChangeListener.resetFragmentStack(recreateStateBundle);
        }
    }

    /**
     * Besides setting the flag, this re-registers the attached activity if it is not already
     * registered, which undoes the unregister done in onResume.
     */
    public void disableActivityEventJammer() {
        mActivityReceiveEvent = true;
        if (getActivity() != null && !EventBus.getDefault().isRegistered(getActivity())) {
            EventBus.getDefault().register(getActivity());
        }
    }

    public void finish() {
        // Pops this activity's fragment back stack rather than finishing the activity;
        // requireActivity throws if the fragment is detached.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    public BaseConnectedActivity getBaseActivity() {
        // Unchecked cast that throws ClassCastException for any other host type and returns null
        // when the fragment is detached.
        return (BaseConnectedActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LoggingManager.i(BaseFragment.class.getSimpleName(), "Fragment attached " + this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment is attached at this point; keeps the application context so later
        // code does not hold the activity.
        mAppContext = getActivity().getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LoggingManager.i(BaseFragment.class.getSimpleName(), "Fragment detached " + this);
    }

    /**
     * Because the subscriber is sticky, the last posted value of this type is delivered as soon as
     * onResume registers the fragment, then passed on to the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AsyncTaskTypeEnum taskType) {
        getBaseActivity().onEventMainThread(taskType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLeapExceptionReceived(LeapExceptionModel exceptionModel) {
        getBaseActivity().onLeapExceptionReceived(exceptionModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageReceived(MessageInfoHolder messageInfoHolder) {
        getBaseActivity().onMessageReceived(messageInfoHolder);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume; EventBus rejects a second registration of the same
        // subscriber, so each resume needs this matching unregister.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPoisonPillReceived(PoisonPill poisonPill) {
        // The fragment unregisters before handing itself to the pill, so no further events reach
        // it.
        EventBus.getDefault().unregister(this);
        poisonPill.poison(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Unless the flag is set, the activity receives no bus events while this fragment is
        // resumed.
        if (!mActivityReceiveEvent && EventBus.getDefault().isRegistered(getActivity())) {
            EventBus.getDefault().unregister(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports this fragment to the listener once its view exists; the call is skipped if no
        // listener is set.
        onFragmentCreated(this);
    }

    public void setOnFragmentChangeListener(OnFragmentChangeListener listener) {
        mOnFragmentChangeListener = listener;
    }

}
