/*
 * Bridges gesture events from a keypad button view to the keypad listener supplied at
 * construction, passing on the button's view model instead of the raw View. The view must carry a
 * KeypadButtonViewModel as its tag under keypad_button_tag; otherwise the event is logged as an
 * error and dropped.
 */
package com.dradalor.mmw.decorator;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.interfaces.IKeypadButtonActionListener;
import com.dradalor.uicomponents.gesture.ViewActionEnum;
import com.dradalor.uicomponents.gesture.ViewActionListener;

/**
 * View action listener for Keypad Buttons.
 */
public class KeypadButtonViewActionListener implements ViewActionListener {

    private static final String LOGGER_TAG = KeypadButtonViewActionListener.class.getSimpleName();

    @NonNull
    private final IKeypadButtonActionListener mKeypadButtonListener;

    /**
     * The listener is kept for the object's lifetime and receives every event that gets forwarded.
     */
    public KeypadButtonViewActionListener(@NonNull IKeypadButtonActionListener keypadButtonListener) {
        mKeypadButtonListener = keypadButtonListener;
    }

    @VisibleForTesting
    public IKeypadButtonActionListener getIKeypadButtonActionListener() {
        return mKeypadButtonListener;
    }

    @Override
    public void onActionPerformed(View view, ViewActionEnum event) {
        Object tag = view.getTag(R.id.keypad_button_tag);
        // The instanceof check also rejects a null tag, so a view with no model set never reaches
        // the listener.
        if (tag instanceof KeypadButtonViewModel) {
            KeypadButtonViewModel keypadButtonViewModel = (KeypadButtonViewModel) tag;
            mKeypadButtonListener.onActionPerformed(keypadButtonViewModel, event);

        } else {
            LutLog.e(LOGGER_TAG, "Unexpected tag value is received.");
        }
    }
}
