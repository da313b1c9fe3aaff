/*
 * Callback raised when a gesture action is detected on a keypad button. It passes the button's
 * view model and the kind of action.
 */
package com.dradalor.mmw.interfaces;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.uicomponents.gesture.ViewActionEnum;

public interface IKeypadButtonActionListener {
    void onActionPerformed(KeypadButtonViewModel button, ViewActionEnum actionEnum);
}
