/*
 * Restarts LocationEngineService on a received broadcast, at most once per five minutes within
 * this process, and marks the start intent with "processKilled".
 */
package com.draradex.locationengine.apklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

public class LocationEngineServiceHeartbeatBroadcastReceiver extends BroadcastReceiver
{
	static final String TAG = "LocationEngineServiceHeartbeatBroadcastReceiver";

	/**
	 * Time of the last restart in this process; it starts at 0, so the first broadcast passes the
	 * throttle.
	 */
	static long sTimestamp;

	@Override
	public void onReceive( Context context, Intent intent )
	{
		LogUtils.log( TAG, ConfigurableLevel.FINE, "onReceive:" + intent.getAction( ) );

		long timestamp = System.currentTimeMillis( );
		long elapsedTime = timestamp - sTimestamp;

		LogUtils.log( TAG, ConfigurableLevel.FINE, "elapsedTime=" + elapsedTime );

		// 300000 ms is five minutes; broadcasts at t and t+120000 restart only once.
		if ( elapsedTime >= 300000 )
		{
			sTimestamp = timestamp;

			Intent serviceIntent = new Intent( context, LocationEngineService.class );

			serviceIntent.putExtra( "processKilled", true );

			// From API 26, startForegroundService is used to start the service.
			if ( Build.VERSION.SDK_INT >= 26 )
			{
				context.startForegroundService( serviceIntent );
			}
			else
			{
				context.startService( serviceIntent );
			}
		}
		else
		{
			LogUtils.log( TAG, ConfigurableLevel.FINE, "throttling heartbeat" );
		}
	}
}
