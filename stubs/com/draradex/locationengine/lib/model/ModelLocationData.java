/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.model;

import java.io.Serializable;

/**
 * One location fix: wall-clock timestamp (ms), provider code, position, motion, accuracy (m) and age (ms).
 */
public class ModelLocationData implements Serializable {
    public static final int PROVIDER_UNKNOWN = 0;
    public static final int PROVIDER_GPS = 1;
    public static final int PROVIDER_NETWORK = 2;
    public static final int PROVIDER_PASSIVE = 3;
    public static final int PROVIDER_FUSED = 4;
    static final String[] sProviderNames = {"unknown", "gps", "network", "passive", "fused"};

    long timestamp;
    int provider;
    double latitude;
    double longitude;
    double altitude;
    double speed;
    double bearing;
    double accuracy;
    long age;
    long elapsedRealtimeNanos;

    public ModelLocationData() {
    }

    public ModelLocationData(ModelLocationData other) {
        timestamp = other.timestamp;
        provider = other.provider;
        latitude = other.latitude;
        longitude = other.longitude;
        altitude = other.altitude;
        speed = other.speed;
        bearing = other.bearing;
        accuracy = other.accuracy;
        age = other.age;
        elapsedRealtimeNanos = other.elapsedRealtimeNanos;
    }

    /**
     * The code of an Android provider name ("gps", "network", "passive", "fused"); others are PROVIDER_UNKNOWN.
     */
    public static int getProviderCode(String providerName) {
        for (int i = 1; i < sProviderNames.length; i++) {
            if (sProviderNames[i].equals(providerName)) {
                return i;
            }
        }
        return PROVIDER_UNKNOWN;
    }

    public String getProviderString() {
        return provider >= 0 && provider < sProviderNames.length ? sProviderNames[provider] : sProviderNames[PROVIDER_UNKNOWN];
    }

    public boolean isGps() {
        return provider == PROVIDER_GPS;
    }

    public boolean isNetwork() {
        return provider == PROVIDER_NETWORK;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public long getAge() {
        return age;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public long getElapsedRealtimeNanos() {
        return elapsedRealtimeNanos;
    }

    public void setElapsedRealtimeNanos(long elapsedRealtimeNanos) {
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
    }

    @Override
    public String toString() {
        return "ModelLocationData{timestamp=" + timestamp + ",provider=" + getProviderString() + ",latitude=" + latitude
                + ",longitude=" + longitude + ",accuracy=" + accuracy + ",age=" + age + "}";
    }
}
