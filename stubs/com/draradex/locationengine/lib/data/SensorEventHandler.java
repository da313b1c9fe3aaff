/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.model.ModelSensorData;
import com.draradex.locationengine.lib.util.TimeUtils;

/**
 * Averages three-axis sensor values over fixed sample durations, as SingleSensorEventHandler does for one value.
 */
public class SensorEventHandler {
    final static long sSampleDuration = 66;

    final OnSensorDataListener mListener;
    long mSampleNextTimestamp;
    double mX;
    double mY;
    double mZ;
    int mNumSamples;

    public SensorEventHandler(OnSensorDataListener listener) {
        mListener = listener;
        mSampleNextTimestamp = System.currentTimeMillis() + sSampleDuration;
    }

    public OnSensorDataListener getListener() {
        return mListener;
    }

    public void onSensorEvent(long timestamp, float[] values) {
        final OnSensorDataListener listener = mListener;
        if (listener != null) {
            long convertedTimestamp = TimeUtils.convertNanos(timestamp);
            if (convertedTimestamp > mSampleNextTimestamp) {
                while (mSampleNextTimestamp < convertedTimestamp) {
                    mSampleNextTimestamp += sSampleDuration;
                }
                if (mNumSamples > 0) {
                    listener.onSensorData(new ModelSensorData(mSampleNextTimestamp - (sSampleDuration / 2),
                            mX / mNumSamples, mY / mNumSamples, mZ / mNumSamples));
                    mX = mY = mZ = 0;
                    mNumSamples = 0;
                }
            }
            mX += values[0];
            mY += values[1];
            mZ += values[2];
            mNumSamples++;
        }
    }

    public interface OnSensorDataListener {
        void onSensorData(ModelSensorData sensorData);
    }
}
