/*
 * Base dialog that holds an OnEventScheduledListener supplied from outside and drops it when the
 * dialog's view is destroyed.
 */
package com.dradalor.mmw.fragment;

import android.app.DialogFragment;

import com.dradalor.mmw.interfaces.OnEventScheduledListener;

public class ScheduleEventBaseDialogFragment extends DialogFragment {

    /**
     * Listener specifying the flow for successfully interaction with scheduler
     */
    OnEventScheduledListener mScheduledListener = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A listener set before a view rebuild is gone afterwards and has to be set again.
        mScheduledListener = null;
    }

    public void setOnEventScheduledListener(OnEventScheduledListener listener) {
        mScheduledListener = listener;
    }
}
