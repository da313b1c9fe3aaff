/*
 * Callback notified when a response arrives, given a Context and an address string.
 */
package com.dradalor.mmw.interfaces;

import android.content.Context;

public interface OnResponseReceivedListener {
	void onResponseReceived(Context context, String address);
}
