/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.model;

import java.io.Serializable;

/**
 * One three-axis sensor sample: timestamp in milliseconds and x, y, z.
 */
public class ModelSensorData implements Serializable {
    final long mTimestamp;
    final double mX;
    final double mY;
    final double mZ;

    public ModelSensorData(long timestamp, double x, double y, double z) {
        mTimestamp = timestamp;
        mX = x;
        mY = y;
        mZ = z;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public double getZ() {
        return mZ;
    }

    @Override
    public String toString() {
        return "ModelSensorData{timestamp=" + mTimestamp + ",x=" + mX + ",y=" + mY + ",z=" + mZ + "}";
    }
}
