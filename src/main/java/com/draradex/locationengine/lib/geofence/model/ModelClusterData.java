/*
 * Builds a cluster of location fixes: each added fix grows a bounding box, and the great-circle
 * gap to the previous fix feeds running minimum, maximum and total distances. The centre is read
 * from the box, and the average is the total divided by the fix count.
 */
package com.draradex.locationengine.lib.geofence.model;

import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.maputils.BoundingBox;
import com.draradex.maputils.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelClusterData implements Serializable
{
    private static final long serialVersionUID = 2519754126390386858L;

    private BoundingBox frame;

    private ArrayList<ModelLocationData> locationDataList = new ArrayList<ModelLocationData>();

    /**
     * Starts at Double.MIN_VALUE, the smallest positive double, with minDistance at
     * Double.MAX_VALUE. With fewer than two fixes, both getters return these starting values.
     */
    private double maxDistance = Double.MIN_VALUE;
    private double minDistance = Double.MAX_VALUE;
    private double totalDistance;

    private long timestamp;

    public ModelClusterData()
    {
    }

    /**
     * Copies only the timestamp and the frame. The list and the distance statistics start empty,
     * so the copy holds no fixes.
     */
    public ModelClusterData(ModelClusterData clusterData)
    {
        timestamp = clusterData.getTimestamp();
        frame = new BoundingBox(clusterData.getFrame());
    }

    public void add(ModelLocationData locationData)
    {
        if (frame == null)
        {
            frame = new BoundingBox();
        }

        frame.add(locationData.getLatitude(), locationData.getLongitude());

        int locationDataLength = locationDataList.size();

        // Gaps are measured once the list already holds a fix. For example, the second add
        // records the gap between the first and second fixes.
        if (locationDataLength > 0)
        {
            ModelLocationData previousLocationData = locationDataList.get(locationDataLength - 1);

            double distanceMeters = MapUtils.greatCircleDistanceInMetersUsingWGS84(
                    previousLocationData.getLatitude(), previousLocationData.getLongitude(),
                    locationData.getLatitude(), locationData.getLongitude());

            if (distanceMeters > maxDistance)
            {
                maxDistance = distanceMeters;
            }
            if (distanceMeters < minDistance)
            {
                minDistance = distanceMeters;
            }

            totalDistance += distanceMeters;
        }

        locationDataList.add(locationData);
    }

    /**
     * Divides by the number of fixes, not the number of gaps. For example, three fixes with gaps
     * of 10 m and 20 m give a total of 30, and 30 / 3 = 10.0. With no fixes it returns 0.0.
     */
    public double getAverageDistance()
    {
        double averageDistance = 0.0;

        int locationDataLength = locationDataList.size();

        if (locationDataLength > 0)
        {
            averageDistance = totalDistance / (locationDataLength * 1.0);
        }

        return averageDistance;
    }

    /**
     * Returns Double.MAX_VALUE when no fix has been added yet. Otherwise it reads the centre that
     * getCenter computes for the argument 14. getCenterLongitude works the same way.
     */
    public double getCenterLatitude()
    {
        double lat = Double.MAX_VALUE;

        if (frame != null)
        {
            lat = frame.getCenter(14).getLatitude();
        }

        return lat;
    }

    public double getCenterLongitude()
    {
        double lng = Double.MAX_VALUE;

        if (frame != null)
        {
            lng = frame.getCenter(14).getLongitude();
        }

        return lng;
    }

    public int getClusterDataSize()
    {
        int size = 0;

        if (locationDataList != null)
        {
            size = locationDataList.size();
        }

        return size;
    }

    public BoundingBox getFrame()
    {
        return frame;
    }

    /**
     * Returns the internal list itself. Fixes added through it skip add, so the frame and the
     * distances are not updated for them.
     */
    public List<ModelLocationData> getLocationDataList()
    {
        return locationDataList;
    }

    public double getMaxDistance()
    {
        return maxDistance;
    }

    public double getMinDistance()
    {
        return minDistance;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setFrame(BoundingBox frame)
    {
        this.frame = frame;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
