/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.AccelDataService;
import com.draradex.locationengine.lib.data.SensorEventHandler;

/**
 * The device accelerometer, through Android's SensorManager.
 */
public class DefaultAccelDataService extends AccelDataService<LocationEngineContext> implements SensorEventListener {
    SensorManager mSensorManager;
    SensorEventHandler mAccelHandler;

    public DefaultAccelDataService(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected boolean checkAccel() {
        return mSensorManager != null && mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    @Override
    protected boolean registerAccel(SensorEventHandler eventHandler) {
        SensorManager sensorManager = mSensorManager;
        if (sensorManager == null) {
            return false;
        }
        mAccelHandler = eventHandler;
        return sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void unregisterAccel() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mAccelHandler = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorEventHandler accelHandler = mAccelHandler;
        if (accelHandler != null) {
            accelHandler.onSensorEvent(event.timestamp, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
