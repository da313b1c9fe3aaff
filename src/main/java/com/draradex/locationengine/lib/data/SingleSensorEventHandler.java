package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.model.ModelSingleSensorData;
import com.draradex.locationengine.lib.util.TimeUtils;

/**
 * Averages single sensor values over fixed sample durations
 */
public class SingleSensorEventHandler {

    /**
     * Duration in milliseconds to maintain samples
     */
    final static long sSampleDuration = 66;	

    /**
     * Accumulate values from the single sensor
     */
    double mAccumulated;

    /**
     * Listener for single sensor data
     */
    final OnSingleSensorDataListener mListener;

    /**
     * Timestamp for next data aggregation
     */
    long mSampleNextTimestamp;

    /**
     * Number of samples within last sample duration
     */
    int mNumSamples;
    
    /**
     * constructor
     * 		
     * @param listener listener
     */
    public SingleSensorEventHandler(OnSingleSensorDataListener listener) {
        mListener = listener;
        // The window is based on currentTimeMillis, so converted event timestamps must use the
        // same millisecond clock, or windows never line up.
        mSampleNextTimestamp =  System.currentTimeMillis() + sSampleDuration;
        mAccumulated = 0;
        mNumSamples = 0;
    }

    /**
     * Get OnSingleSensorDataListener (from registration).
     *
     * @return OnSingleSensorDataListener
     */
    public OnSingleSensorDataListener getListener() {
        return mListener;
    }

    /**
     * Accumulate single sensor data
     */
    public void onSingleSensorEvent(long timestamp, float value) {
        final OnSingleSensorDataListener lListener = mListener;

        // if listener exists
        if (lListener != null) {
            // if the timestamps is new, then collect current sample update next timestamp
            // also set last timestamp and update last timestamp such that timestamps are
            // modulo the frequency of the sensor
            long convertedTimestamp = TimeUtils.convertNanos(timestamp);
            // Window ends advance in 66 ms steps until they pass the event. For example, with the
            // next end at 1066 and an event at 1200, the end moves to 1132, 1198 and then 1264.
            // The average is stamped in the window it was taken in, at 1066 - 33 = 1033.
            if (convertedTimestamp > mSampleNextTimestamp) {
                final long lSampleWindowEnd = mSampleNextTimestamp;
            	while (mSampleNextTimestamp < convertedTimestamp) {
                    mSampleNextTimestamp += sSampleDuration;
                }
            	
            	// A window with no samples is skipped without emitting anything.
            	if (mNumSamples > 0) {
                	// timestamp the average at the middle of the sample duration
	                ModelSingleSensorData sensorData = new ModelSingleSensorData(
	                        lSampleWindowEnd - (sSampleDuration / 2), 
	                        mAccumulated / mNumSamples
	                );

	                lListener.onSingleSensorData(sensorData);

	                // reset accumulator
	                mAccumulated = 0;
	                mNumSamples = 0;
                }
            }

            // accumulate sensor data
            mAccumulated += value;
            mNumSamples++;
        }
    }

    /**
     * interface for classes that want to receive averaged single sensor data
     */
    public interface OnSingleSensorDataListener {
    	
    	/**
    	 * callback for averaged single sensor data
    	 *
    	 * @param data averaged sensor data
    	 */
        void onSingleSensorData(ModelSingleSensorData data);
    }
}
