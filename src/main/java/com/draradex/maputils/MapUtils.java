/*
 * Stateless geographic math for a Web Mercator tile grid and for distances on a sphere. geoToPixel
 * maps latitude/longitude to global pixels on a square map of 256 << lod pixels. pixelToCoord
 * divides those pixels by 256 to get tile indices, and coordToKey interleaves the index bits into
 * quadkey strings. pixelToGeo, keyToCoord and the calculateBounds overloads run this path
 * backwards to build BoundingBox values. Distances come from the haversine arc of arcInRadians
 * times a radius, and methods taking a result object fill it, or allocate one when it is null.
 */
package com.draradex.maputils;

import static java.lang.Math.abs;
import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {

    /**
     * pi/180; RADIANS_TO_DEGREES is its inverse, 180/pi.
     */
    private final static double DEGREES_TO_RADIANS = 0.017453292519943295;
    // earth radius in meters, 6371.008 km
    private final static double EARTH_RADIUS_METERS = 6371008;
    /**
     * 3600 seconds divided by 1609.344 meters per mile.
     */
    private final static double METERS_PER_SECOND_TO_MILES_PER_HOUR = 2.23693629;
    private final static double RADIANS_TO_DEGREES = 57.29577951308232;
    /**
     * Pixels per tile edge; mapSize(lod) shifts this left by lod.
     */
    private final static int TILE_SIZE = 256;

    private MapUtils() {
        // Don't instantiate this. Use the static methods
    }

    /**
     * Haversine: h = sin^2(dLat/2) + cos(lat1)cos(lat2)sin^2(dLon/2), and the arc is 2 asin(sqrt
     * h). Example: (0, 0) to (0, 1) gives h ≈ 7.615e-5 and an arc of 0.017453 rad (one degree),
     * which times 6371008 m is about 111,195 m.
     */
    public static double arcInRadians(double latFrom, double lonFrom, double latTo, double lonTo) {
        double latitudeArc = (latFrom - latTo) * DEGREES_TO_RADIANS;
        double longitudeArc = (lonFrom - lonTo) * DEGREES_TO_RADIANS;
        double latitudeH = sin(latitudeArc * 0.5);
        latitudeH *= latitudeH;
        double lontitudeH = sin(longitudeArc * 0.5);
        lontitudeH *= lontitudeH;
        double tmp = cos(latFrom * DEGREES_TO_RADIANS) * cos(latTo * DEGREES_TO_RADIANS);
        return 2.0 * asin(sqrt(latitudeH + tmp * lontitudeH));
    }

    // initial bearing from the previous to the current position, in degrees within [0, 360)
    public static float calculateBearing(double previousLatitude, double previousLongitude, double currentLatitude, double currentLongitude) {
        double lat1 = previousLatitude * 0.0174532925;
        double lon1 = previousLongitude * 0.0174532925;

        double lat2 = currentLatitude * 0.0174532925;
        double lon2 = currentLongitude * 0.0174532925;

        // Once scaled, atan2 yields (-180, 180] degrees. Adding 360 and taking the remainder maps
        // that into [0, 360), so due west, -90, becomes 270. The constants here are float
        // precision.
        return ((float) atan2((float) (sin(lon2 - lon1) * cos(lat2)), (float) (cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(lon2 - lon1))) * 180.0F / 3.1415927F + 360.0F) % 360.0F;
    }

    /**
     * After the swap, bearing1 is the larger value; it is moved by 360 when that brings it closer,
     * so inputs in [0, 360) give at most 180. Example: 350 and 10 give |350 - 360 - 10| = 20 <
     * 340, so bearing1 becomes -10 and the result is 20.
     */
    public static float calculateBearingDifferential( float bearing1, float bearing2 ) {

        if (!(bearing2 < bearing1)) {
            float tmp = bearing2;
            bearing2 = bearing1;
            bearing1 = tmp;
        }

        // make sure is within the 180 range on the left or right
        //
        if (bearing1 > 180 && abs(bearing1 - 360 - bearing2) < abs(bearing1 - bearing2))
            bearing1 -= 360;
        else if (bearing1 < 0 && abs(bearing1 + 360 - bearing2) < abs(bearing1 - bearing2))
            bearing1 += 360;

        return abs(bearing2 - bearing1);
    }

    // Given a latitude, longitude and distance, calculate longitude and latitude spanned
    // on the same latitude and longitudial line.
    //
    public static com.draradex.maputils.BoundingBox calculateBounds(double latitude, double longitude, double rangeInMeters) {
        // Example: 111,195 m gives a latitude span of about 1 degree, and at latitude 60, where
        // cos is 0.5, a longitude span of about 2 degrees. The results are not wrapped or clipped.
        double latSpan = calculateLatitudeSpanOnSameLongitudialLine(rangeInMeters);
        double lonSpan = calculateLongitudeSpanOnSameLatitudeLevel(latitude, longitude, rangeInMeters);

        BoundingBox result = new com.draradex.maputils.BoundingBox();
        result.add(latitude - latSpan, longitude - lonSpan);
        result.add(latitude + latSpan, longitude + lonSpan);
        return result;
    }

    public static com.draradex.maputils.BoundingBox calculateBounds(int tileX, int tileY, int zoom) {
        com.draradex.maputils.BoundingBox result = new com.draradex.maputils.BoundingBox();

        Pixel2D topLeftPixel = coordToPixel(tileX, tileY, null);
        LatLng topLeft = pixelToGeo(topLeftPixel.getX(), topLeftPixel.getY(), zoom, null);
        // The tile's last pixel, not the next tile's first, sets the bottom-right corner. Example:
        // tile (1, 0) at zoom 1 covers pixels 256 to 511 of a 512-pixel map, giving top 85.05,
        // left 0 and right about 179.3.
        LatLng bottomRight = pixelToGeo(topLeftPixel.getX() + TILE_SIZE - 1, topLeftPixel.getY() + TILE_SIZE - 1, zoom, null);
        result.add(topLeft.getLatitude(), topLeft.getLongitude());
        result.add(bottomRight.getLatitude(), bottomRight.getLongitude());

        return result;
    }

    public static com.draradex.maputils.BoundingBox calculateBounds(String quadKey) {
        // keyToCoord returns null for a character outside '1' to '4', so such a key throws
        // NullPointerException here.
        Tile3D coord = keyToCoord(quadKey, null);
        return calculateBounds(coord.getX(), coord.getY(), coord.getZ());
    }

    public static double calculateLatitudeSpanOnSameLongitudialLine(double rangeInMeters) {
        // The arc in radians is range over radius, so 6371008 m is one radian, about 57.3 degrees.
        return (rangeInMeters / EARTH_RADIUS_METERS) * RADIANS_TO_DEGREES;
    }

    public static double calculateLongitudeSpanOnSameLatitudeLevel(double latitude, double longitude, double rangeInMeters) {
        // The span grows as 1/cos(latitude); exactly at ±90 the method returns 0 instead.
        if (latitude != 90.0 && latitude != -90.0)
            return rangeInMeters * RADIANS_TO_DEGREES / (EARTH_RADIUS_METERS * cos(latitude * DEGREES_TO_RADIANS));
        else
            return 0;
    }

    /**
     * Treats each edge as a segment in a plane with longitude as x and latitude as y, projects the
     * point onto the edge's line, and clamps the projection along the edge. It then takes the
     * great-circle distance to that point and keeps the smallest of the four. A point inside the
     * box still gets its nearest-edge distance, not 0. A box with equal left and right, or equal
     * top and bottom, gets null from calculatePointLineDistance and throws. An out-of-range
     * coordinate yields -1, which wins.
     */
    public static double calculateMinDistance(com.draradex.maputils.BoundingBox bounds, double latitude, double longitude) {
        PointLineDistance pld1 =
                calculatePointLineDistance(longitude, latitude, bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getTop());
        double smallestDistance = greatCircleDistanceInMetersUsingWGS84(latitude, longitude, pld1.getProjectedY(),
                clip(pld1.getProjectedX(), min(bounds.getLeft(), bounds.getRight()), max(bounds.getLeft(), bounds.getRight())));

        PointLineDistance pld2 =
                calculatePointLineDistance(longitude, latitude, bounds.getRight(), bounds.getTop(), bounds.getRight(),
                        bounds.getBottom());
        double tempDistance = greatCircleDistanceInMetersUsingWGS84(latitude, longitude,
                clip(pld2.getProjectedY(), min(bounds.getTop(), bounds.getBottom()), max(bounds.getTop(), bounds.getBottom())),
                pld2.getProjectedX());
        if (tempDistance < smallestDistance)
            smallestDistance = tempDistance;

        PointLineDistance pld3 =
                calculatePointLineDistance(longitude, latitude, bounds.getRight(), bounds.getBottom(), bounds.getLeft(),
                        bounds.getBottom());
        tempDistance = greatCircleDistanceInMetersUsingWGS84(latitude, longitude, pld3.getProjectedY(),
                clip(pld3.getProjectedX(), min(bounds.getLeft(), bounds.getRight()), max(bounds.getLeft(), bounds.getRight())));
        if (tempDistance < smallestDistance)
            smallestDistance = tempDistance;

        PointLineDistance pld4 =
                calculatePointLineDistance(longitude, latitude, bounds.getLeft(), bounds.getBottom(), bounds.getLeft(), bounds.getTop());
        tempDistance = greatCircleDistanceInMetersUsingWGS84(latitude, longitude,
                clip(pld4.getProjectedY(), min(bounds.getTop(), bounds.getBottom()), max(bounds.getTop(), bounds.getBottom())),
                pld4.getProjectedX());
        if (tempDistance < smallestDistance)
            smallestDistance = tempDistance;

        return smallestDistance;
    }

    public static PointLineDistance calculatePointLineDistance(double aPointX, double aPointY, double lineFromX, double lineFromY,
                                                                double lineToX, double lineToY) {
        double xDelta = lineToX - lineFromX;
        double yDelta = lineToY - lineFromY;

        // A zero-length segment has no direction, so null is returned instead of dividing by zero.
        if ((xDelta == 0) && (yDelta == 0)) {
            return null;
        }

        PointLineDistance pointLineDistance = new PointLineDistance();
        // u is the projection's position along the segment: 0 at the start, 1 at the end. Example:
        // segment (0,0)-(10,0) and point (12,3) give u = 1.2, so the projection (12,0) is kept but
        // the distance is measured to (10,0): sqrt(4 + 9) ≈ 3.61.
        double u = ((aPointX - lineFromX) * xDelta + (aPointY - lineFromY) * yDelta) / (xDelta * xDelta + yDelta * yDelta);

        pointLineDistance.setProjectedX(lineFromX + u * xDelta);
        pointLineDistance.setProjectedY(lineFromY + u * yDelta);

        if (u < 0) {
            pointLineDistance.setDistance(sqrt(pow((lineFromX - aPointX), 2) + pow((lineFromY - aPointY), 2)));
        }
        else if (u > 1) {
            pointLineDistance.setDistance(sqrt(pow((lineToX - aPointX), 2) + pow((lineToY - aPointY), 2)));
        }
        else {
            pointLineDistance.setDistance(sqrt(
                    pow((pointLineDistance.getProjectedX() - aPointX), 2) + pow((pointLineDistance.getProjectedY() - aPointY), 2)));
        }

        return pointLineDistance;
    }

    public static List<String> calculateQuadkeys(BoundingBox bb, int zoom) {
        List<String> quadKeys = new ArrayList<>();
        int[] tileRange = calculateTileRange(bb, zoom);
        // Both ends are inclusive and x is the outer loop, so keys come column by column; x 2..3
        // with y 5..5 gives two keys.
        for (int x = tileRange[0]; x <= tileRange[2]; x++) {
            for (int y = tileRange[1]; y <= tileRange[3]; y++) {
                quadKeys.add(MapUtils.coordToKey(x, y, zoom));
            }
        }
        return quadKeys;
    }

    // tile width in miles at the given latitude and zoom level
    public static double calculateTileDistance(double latitude, int zoom) {
        // groundResoltion returns meters per pixel distance at a given latitude and zoom level
        double meters = groundResolution(latitude, zoom) * TILE_SIZE;

        // 0.000621371 miles per meter. Example: at the equator at zoom 0 a tile spans about
        // 40,030,174 m, or 24,874 miles.
        return meters * 0.000621371;
    }

    public static int[] calculateTileRange(com.draradex.maputils.BoundingBox aBoundingBox, int aZoomLevel) {
        int mapSize = mapSizeTiles(aZoomLevel);
        // sw is filled from the top-left corner and ne from the bottom-right, since tile y grows
        // southward. The result is {leftX, topY, rightX, bottomY, zoom}, clamped into 0..2^zoom -
        // 1.
        Tile3D sw = geoToCoord(aBoundingBox.getTop(), aBoundingBox.getLeft(), aZoomLevel, null);
        Tile3D ne = geoToCoord(aBoundingBox.getBottom(), aBoundingBox.getRight(), aZoomLevel, null);
        int leftX = sw.getX();
        int rightX = ne.getX();
        int topY = sw.getY();
        int bottomY = ne.getY();

        leftX = Math.max(leftX, 0);
        rightX = Math.min(rightX, mapSize - 1);
        topY = Math.max(topY, 0);
        bottomY = Math.min(bottomY, mapSize - 1);

        return new int[]{leftX, topY, rightX, bottomY, aZoomLevel};
    }

    private static double clip(double n, double minValue, double maxValue) {
        return min(max(n, minValue), maxValue);
    }

    public static double convertToMeters(double aMiles) {
        return aMiles * 1609.34;
    }

    public static double convertToMiles(double aMeters) {
        return aMeters / 1609.34;
    }

    public static double convertToMph(float metersPerSecond) {
        return metersPerSecond * METERS_PER_SECOND_TO_MILES_PER_HOUR;
    }

    public static String coordToKey(int tileX, int tileY, int lod) {
        StringBuilder tileKey = new StringBuilder();
        // Walks the bits from most significant; each digit is '1' plus 1 for an x bit and plus 2
        // for a y bit. Example: x = 3, y = 5, lod = 3 gives "324", and lod 0 gives an empty key.
        for (int i = lod; i > 0; i--) {
            char digit = '1';
            int mask = 1 << (i - 1);
            if ((tileX & mask) != 0) {
                digit++;
            }
            if ((tileY & mask) != 0) {
                digit++;
                digit++;
            }
            tileKey.append(digit);
        }
        return (tileKey.toString());
    }

    public static String coordToKey2(int tileX, int tileY, int lod) {
        StringBuilder tileKey = new StringBuilder();
        for (int i = lod; i > 0; i--) {
            // Same interleaving with digits '0' to '3', so x = 3, y = 5, lod = 3 gives "213".
            // keyToCoord returns null for keys containing '0'.
            char digit = '0';
            int mask = 1 << (i - 1);
            if ((tileX & mask) != 0) {
                digit++;
            }
            if ((tileY & mask) != 0) {
                digit++;
                digit++;
            }
            tileKey.append(digit);
        }
        return (tileKey.toString());
    }

    public static Pixel2D coordToPixel(int tileX, int tileY, Pixel2D result) {
        if (null == result) {
            result = new Pixel2D();
        }
        result.setX(tileX * TILE_SIZE);
        result.setY(tileY * TILE_SIZE);
        return result;
    }

    // Converts a great-circle distance in degrees into a ground distance in meters.
    public static double degrees2Dist(double degrees) {
        // Convert to radians and use radian version
        return radians2Dist(toRadians(degrees));
    }

    public static Tile3D geoToCoord(double latitude, double longitude, int lod, Tile3D result) {
        Pixel2D pixel = geoToPixel(latitude, longitude, lod, null);
        return pixelToCoord(pixel.getX(), pixel.getY(), lod, result);
    }

    public static String geoToKey(double latitude, double longitude, int lod) {
        Tile3D coord = geoToCoord(latitude, longitude, lod, null);
        return coordToKey(coord.getX(), coord.getY(), lod);
    }

    public static String geoToKey2(double latitude, double longitude, int lod) {
        Tile3D coord = geoToCoord(latitude, longitude, lod, null);
        return coordToKey2(coord.getX(), coord.getY(), lod);
    }

    public static Pixel2D geoToPixel(double latitude, double longitude, int lod, Pixel2D result) {
        latitude = clip(latitude, -90, 90);
        longitude = clip(longitude, -180, 180);

        // x is the longitude fraction and y the Mercator latitude fraction, both 0 at the
        // top-left. Adding 0.5 rounds to the nearest pixel, and the clip keeps the result inside
        // the map, which also absorbs the infinite y at ±90. Example: (0, 0) at lod 1 gives 256.5,
        // so pixel (256, 256).
        double x = (longitude + 180.0) / 360.0;
        double sinLatitude = Math.sin(latitude * Math.PI / 180.0);
        double y = 0.5 - Math.log((1.0 + sinLatitude) / (1.0 - sinLatitude)) / (4.0 * Math.PI);

        long mapSize = mapSize(lod);

        if (null == result) {
            result = new Pixel2D();
        }

        result.setX((int) clip(x * mapSize + 0.5, 0, mapSize - 1.0));
        result.setY((int) clip(y * mapSize + 0.5, 0, mapSize - 1.0));
        return result;
    }

    public static double greatCircleDistanceInMetersUsingWGS84(double latFrom, double lonFrom, double latTo, double lonTo) {
        // Returns -1 instead of a distance for any out-of-range coordinate. This radius differs
        // from EARTH_RADIUS_METERS, so results run about 0.03% above radians2Dist for the same
        // arc.
        if (abs(latFrom) > 90 || abs(lonFrom) > 180 || abs(latTo) > 90 || abs(lonTo) > 180)
            return -1;

        return arcInRadians(latFrom, lonFrom, latTo, lonTo) * 6372797.560856;
    }

    public static double groundResolution(double latitude, int lod) {
        latitude = clip(latitude, -90, 90);

        // Meters per pixel: equatorial circumference times cos(latitude), divided by the map width
        // in pixels.
        return cos(latitude * Math.PI / 180) * 2 * Math.PI * EARTH_RADIUS_METERS / mapSize(lod);
    }

    public static Tile3D keyToCoord(String key, Tile3D result) {
        int tileX = 0;
        int tileY = 0;
        int lod = key.length();

        // Character lod - i sets bit i - 1; for example, "324" gives x = 3, y = 5, z = 3. On an
        // invalid character the method returns null and leaves result untouched.
        for (int i = lod; i > 0; i--) {
            int mask = 1 << (i - 1);
            switch (key.charAt(lod - i)) {
                case '1':
                    break;

                case '2':
                    tileX |= mask;
                    break;

                case '4':
                    tileX |= mask;
                    // falls through: '4' sets both bits
                case '3':
                    tileY |= mask;
                    break;

                default:
                    return null;
            }
        }

        if (null == result) {
            result = new Tile3D();
        }

        result.setX(tileX);
        result.setY(tileY);
        result.setZ(lod);

        return result;
    }

    public static long mapSize(int lod) {
        // 256 << lod as a long: lod 1 gives 512, and lod 23 gives 2,147,483,648, which is beyond
        // int range.
        return ((long) TILE_SIZE) << lod;
    }

    public static int mapSizeTiles(int lod) {
        return (int) Math.pow(2, lod);
    }

    public static Tile3D pixelToCoord(int pixelX, int pixelY, int lod, Tile3D result) {
        if (null == result) {
            result = new Tile3D();
        }

        result.setX(pixelX / TILE_SIZE);
        result.setY(pixelY / TILE_SIZE);
        result.setZ(lod);

        return result;
    }

    public static LatLng pixelToGeo(int pixelX, int pixelY, int lod, LatLng result) {
        long mapSize = mapSize(lod);
        // Clipping and centering keep x and y in [-0.5, 0.5), so longitude never reaches +180.
        double x = (clip(pixelX, 0, mapSize - 1.0) / mapSize) - 0.5;
        double y = 0.5 - (clip(pixelY, 0, mapSize - 1.0) / mapSize);

        if (null == result) {
            result = new LatLng();
        }

        // Example: pixel (256, 0) at lod 1 gives x = 0 and y = 0.5, so longitude 0 and latitude 90
        // - 360 atan(e^-pi)/pi ≈ 85.05.
        result.setLatitude(90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI);
        result.setLongitude(360 * x);
        return result;
    }

    // Converts a great-circle distance in radians into a ground distance in meters.
    public static double radians2Dist(double radians) {
        return radians * EARTH_RADIUS_METERS;
    }

    public static com.draradex.maputils.BoundingBox resizeBounds(com.draradex.maputils.BoundingBox bounds, float resizeFactor, int zoomLevel) {
        Pixel2D topLeftPixel = geoToPixel(bounds.getTop(), bounds.getLeft(), zoomLevel, null);
        Pixel2D bottomRightPixel = geoToPixel(bounds.getBottom(), bounds.getRight(), zoomLevel, null);

        // Scales around the pixel center: a 100 px width with factor 1.5 gives (int)(150) / 2 = 75
        // px on each side. Edges are clamped to 0 and the map size, and pixelToGeo then clips them
        // to the last pixel.
        int distanceX = bottomRightPixel.getX() - topLeftPixel.getX();
        int distanceY = bottomRightPixel.getY() - topLeftPixel.getY();

        int centerX = topLeftPixel.getX() + distanceX / 2;
        int centerY = topLeftPixel.getY() + distanceY / 2;

        int maxPixel = (int) MapUtils.mapSize(zoomLevel);

        Pixel2D newTopLeft = new Pixel2D();
        Pixel2D newBottomRight = new Pixel2D();

        newTopLeft.setX(Math.max(centerX - (int) (distanceX * resizeFactor) / 2, 0));
        newTopLeft.setY(Math.max(centerY - (int) (distanceY * resizeFactor) / 2, 0));

        newBottomRight.setX(Math.min(centerX + (int) (distanceX * resizeFactor) / 2, maxPixel));
        newBottomRight.setY(Math.min(centerY + (int) (distanceY * resizeFactor) / 2, maxPixel));

        LatLng topLeft = pixelToGeo(newTopLeft.getX(), newTopLeft.getY(), zoomLevel, null);
        LatLng bottomRight = pixelToGeo(newBottomRight.getX(), newBottomRight.getY(), zoomLevel, null);

        com.draradex.maputils.BoundingBox resizeBounds = new com.draradex.maputils.BoundingBox();
        resizeBounds.add(topLeft.getLatitude(), topLeft.getLongitude());
        resizeBounds.add(bottomRight.getLatitude(), bottomRight.getLongitude());

        return resizeBounds;
    }

    public static double toDegrees(double val) {
        return RADIANS_TO_DEGREES * val;
    }

    public static double toRadians(double val) {
        return DEGREES_TO_RADIANS * val;
    }
}
