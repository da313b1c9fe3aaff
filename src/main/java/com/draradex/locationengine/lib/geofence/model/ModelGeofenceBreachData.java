/*
 * Checks one position fix against one geofence, all in the constructor. The fence and fix
 * accuracies are combined into one sigma, and the centre distance, widened by separate n-sigma
 * bands for ingress and egress, is compared with the radius. The outcome and the depth past the
 * edge are kept in final fields. Only time and speed can be set afterwards.
 */
package com.draradex.locationengine.lib.geofence.model;

import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.maputils.MapUtils;

import java.io.Serializable;

public class ModelGeofenceBreachData implements Serializable
{
    private static final long serialVersionUID = -2013824599085280879L;

    private final double distance;
    private final double distanceCenter;
    private final double distanceMaxEgress;
    private final double distanceMaxIngress;
    private final double distanceMinEgress;
    private final double distanceMinIngress;
    private final boolean egress;
    private final ModelGeofenceData geofence;
    private final boolean ingress;
    private final ModelLocationData position;
    private final double nSigmaEgress;
    private final double nSigmaIngress;
    private final double sigma0;
    private final double sigma1;
    /**
     * Not set by the constructor; time and speed stay 0 until their setters are called.
     */
    private long time;
    private double speed;

    public ModelGeofenceBreachData(ModelGeofenceData geofence, ModelLocationData position, double nSigmaIngress, double nSigmaEgress)
    {
        this.geofence = geofence;
        this.position = position;

        double lat0 = geofence.getLatitude();
        double lng0 = geofence.getLongitude();
        double accuracy0 = geofence.getAccuracy();
        double radius0 = geofence.getRadius();

        double lat1 = position.getLatitude();
        double lng1 = position.getLongitude();
        double accuracy1 = position.getAccuracy();

        double distanceCenter = MapUtils.greatCircleDistanceInMetersUsingWGS84(lat0, lng0, lat1, lng1);

        // Combines the two accuracies in quadrature. For example, 3 m and 4 m give 5 m.
        double accuracySummed = Math.sqrt(accuracy0 * accuracy0 + accuracy1 * accuracy1);

        // The fields nSigmaIngress and nSigmaEgress later store these meter values, not the
        // multipliers passed in.
        double nSigmaIngressMeters = nSigmaIngress * accuracySummed;
        double nSigmaEgressMeters = nSigmaEgress * accuracySummed;

        double distanceMinIngress = distanceCenter - nSigmaIngressMeters;
        double distanceMaxIngress = distanceCenter + nSigmaIngressMeters;
        double distanceMinEgress = distanceCenter - nSigmaEgressMeters;
        double distanceMaxEgress = distanceCenter + nSigmaEgressMeters;

        boolean ingress = false;
        boolean egress = false;
        double distance = 0.0;

        // Ingress holds when even the far edge of the band is inside the radius, or the near edge
        // falls below zero. Example: radius 100, centre distance 60, combined sigma 5 and
        // multiplier 2 give a 10 m band, and 70 < 100, so it is an ingress.
        ingress = (distanceMaxIngress < radius0 || distanceMinIngress < 0);
        // Egress holds when even the near edge of the egress band is beyond the radius. Example:
        // radius 100, centre distance 130 and a 10 m band give 120 > 100, so it is an egress with
        // distance 20.
        egress = (distanceMinEgress > radius0) ? true : false;

        // An ingress found only through the negative near edge leaves distance at 0. Example:
        // radius 2, centre 3, band 10 give max 13 and min −7. When neither flag is set, distance
        // stays 0 as well.
        if (ingress)
        {
            if (distanceMaxIngress < radius0)
            {
                distance = radius0 - distanceMaxIngress;
            }
        }
        else if (egress)
        {
            distance = distanceMinEgress - radius0;
        }

        // sigma0 is the fence's accuracy and sigma1 the fix's.
        this.sigma0 = accuracy0;
        this.sigma1 = accuracy1;
        this.nSigmaIngress = nSigmaIngressMeters;
        this.nSigmaEgress = nSigmaEgressMeters;

        this.distanceCenter = distanceCenter;
        this.distanceMinIngress = distanceMinIngress;
        this.distanceMaxIngress = distanceMaxIngress;
        this.distanceMinEgress = distanceMinEgress;
        this.distanceMaxEgress = distanceMaxEgress;
        this.ingress = ingress;
        this.egress = egress;
        this.distance = distance;
    }

    public double getDistance()
    {
        return distance;
    }

    public double getDistanceCenter()
    {
        return distanceCenter;
    }

    public double getDistanceMaxEgress()
    {
        return distanceMaxEgress;
    }

    public double getDistanceMaxIngress()
    {
        return distanceMaxIngress;
    }

    public double getDistanceMinEgress()
    {
        return distanceMinEgress;
    }

    public double getDistanceMinIngress()
    {
        return distanceMinIngress;
    }

    public ModelGeofenceData getGeofence()
    {
        return geofence;
    }

    public ModelLocationData getPosition()
    {
        return position;
    }

    public double getSigma0()
    {
        return sigma0;
    }

    public double getSigma1()
    {
        return sigma1;
    }

    public double getSpeed()
    {
        return speed;
    }

    public long getTime()
    {
        return time;
    }

    public double getnSigmaEgress()
    {
        return nSigmaEgress;
    }

    public double getnSigmaIngress()
    {
        return nSigmaIngress;
    }

    public boolean isEgress()
    {
        return egress;
    }

    public boolean isIngress()
    {
        return ingress;
    }

    public void setSpeed(double speed)
    {
        this.speed = speed;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    @Override
    public String toString()
    {
        return "ModelGeofenceBreachData{" +
                "geofence=" + geofence +
                ", position=" + position +
                ", sigma0=" + sigma0 +
                ", sigma1=" + sigma1 +
                ", nSigmaIngress=" + nSigmaIngress +
                ", nSigmaEgress=" + nSigmaEgress +
                ", distanceCenter=" + distanceCenter +
                ", distanceMinIngress=" + distanceMinIngress +
                ", distanceMaxIngress=" + distanceMaxIngress +
                ", distanceMinEgress=" + distanceMinEgress +
                ", distanceMaxEgress=" + distanceMaxEgress +
                ", ingress=" + ingress +
                ", egress=" + egress +
                ", distance=" + distance +
                ", time=" + time +
                ", speed=" + speed +
                '}';
    }
}
