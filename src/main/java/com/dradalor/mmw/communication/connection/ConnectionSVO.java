/*
 * Immutable bundle of the Android context, an optional connection component name and the two
 * listeners that every connection state needs, so states can hand it to the next state they
 * create. Connectinator builds one and passes itself as the state change listener.
 */
package com.dradalor.mmw.communication.connection;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.interfaces.OnResponseReceivedListener;

public class ConnectionSVO {

	private final Context mContext;
	private final String mConnectionComponent;
	private final OnResponseReceivedListener mResponseListener;
	private final OnStateChangeListener mStateChangeListener;

	/**
	 * Package-private, so instances are created inside this package and the state classes read the
	 * fields through the getters.
	 */
	ConnectionSVO(@NonNull Context context, @Nullable String connectionComponent, @NonNull OnResponseReceivedListener responseReceivedListener, @NonNull OnStateChangeListener onStateChangeListener) {
		mContext = context;
		mConnectionComponent = connectionComponent;
		mResponseListener = responseReceivedListener;
		mStateChangeListener = onStateChangeListener;
	}

	@Nullable
	public String getConnectionComponent() {
		return mConnectionComponent;
	}

	public Context getContext() {
		return mContext;
	}

	public OnResponseReceivedListener getResponseListener() {
		return mResponseListener;
	}

	public OnStateChangeListener getStateChangeListener() {
		return mStateChangeListener;
	}
}
