/*
 * Separate click, click-and-hold and release callbacks for an up and a down control, plus a
 * favorite click; all receive the touched view.
 */
package com.dradalor.mmw.interfaces;

import android.view.View;

public interface OnUpDownClickListener {
	void onUpClick(View v);
	void onUpClickAndHold(View v);
	void onUpReleased(View v);
	void onDownClick(View v);
	void onDownClickAndHold(View v);
	void onDownReleased(View v);
	void onFavoriteClicked(View v);
}
