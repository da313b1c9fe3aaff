package com.dradalor.uicomponents.gesture;

import android.view.View;

/**
 * Told each gesture performed on a view.
 */
public interface ViewActionListener {

    void onActionPerformed(View view, ViewActionEnum action);
}
