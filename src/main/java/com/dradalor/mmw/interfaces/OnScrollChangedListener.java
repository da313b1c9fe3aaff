/*
 * Receives a ScrollView's new and previous scroll positions on both axes.
 */
package com.dradalor.mmw.interfaces;

import android.widget.ScrollView;

public interface OnScrollChangedListener {
	void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
}
