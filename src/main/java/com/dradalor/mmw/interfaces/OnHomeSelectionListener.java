/*
 * Callbacks for picking a home: the chosen connectable, showing a loading state with a message
 * resource or hiding it, and a flag reporting whether the home list was updated.
 */
package com.dradalor.mmw.interfaces;

import androidx.annotation.StringRes;

import com.dradalor.model.interfaces.IConnectable;

public interface OnHomeSelectionListener {
    void onHomeSelected(IConnectable connectable);

    void showHomeSelectionLoadingState(@StringRes Integer messageRes);

    void hideHomeSelectionLoadingState();

    void onHomeListUpdate(boolean isListUpdated);
}
