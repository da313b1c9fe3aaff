/*
 * Latitude/longitude rectangle held as four nullable Double bounds: top and bottom are latitudes,
 * left and right are longitudes. All bounds stay null until the first add, which sets every bound
 * to that point. Later adds only widen the box, and clear empties it again. contains, intersects
 * and equals unbox the bounds through the getters, so on an empty box they throw
 * NullPointerException. getCenter works through MapUtils pixel projection.
 */
package com.draradex.maputils;

import java.util.Arrays;

public class BoundingBox {

    private Double minLon;
    private Double minLat;
    private Double maxLon;
    private Double maxLat;

    public BoundingBox() {

    }

    public BoundingBox(BoundingBox bb) {
        minLon = bb.getLeft();
        minLat = bb.getBottom();
        maxLon = bb.getRight();
        maxLat = bb.getTop();
    }

    /**
     * Argument order is top, left, bottom, right.
     */
    public BoundingBox(Double maxLat, Double minLon, Double minLat, Double maxLon) {
        this.minLon = minLon;
        this.minLat = minLat;

        this.maxLon = maxLon;
        this.maxLat = maxLat;
    }

    public void add(BoundingBox bb) {
        // Adding this box's top-left and bottom-right corners widens the box enough to cover it.
        add(bb.getTop(), bb.getLeft());
        add(bb.getBottom(), bb.getRight());
    }

    public void add(Double latitude, Double longitude) {
        if (minLon == null && minLat == null && maxLon == null && maxLat == null) {
            minLon = longitude;
            maxLon = longitude;
            minLat = latitude;
            maxLat = latitude;
        }
        else {
            // Example: a box holding only the point (10, 20), after add(5, 30), has bottom 5, top
            // 10, left 20 and right 30.
            if (latitude < minLat) {
                minLat = latitude;
            }
            else if (latitude > maxLat) {
                maxLat = latitude;
            }
            if (longitude < minLon) {
                minLon = longitude;
            }
            else if (longitude > maxLon) {
                maxLon = longitude;
            }
        }
    }

    public void clear() {
        minLon = null;
        minLat = null;
        maxLon = null;
        maxLat = null;
    }

    public boolean contains(BoundingBox bb) {
        // Edges are inclusive, so a box contains itself.
        return (getLeft() <= bb.getLeft()) &&
               (getTop() >= bb.getTop()) &&
               (getRight() >= bb.getRight()) &&
               (getBottom() <= bb.getBottom());
    }

    public boolean contains(Double latitude, Double longitude) {
        return (getTop() >= latitude) &&
               (getLeft() <= longitude) &&
               (getBottom() <= latitude) &&
               (getRight() >= longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BoundingBox) {
            BoundingBox bb = (BoundingBox) o;
            return getTop().equals(bb.getTop()) &&
               getLeft().equals(bb.getLeft()) &&
               getBottom().equals(bb.getBottom()) &&
               getRight().equals(bb.getRight());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { getTop(), getLeft(), getBottom(), getRight() });
    }

    public Double getBottom() {
        return minLat;
    }

    public LatLng getCenter(int zoom) {
        // The midpoint is taken in Web Mercator pixels at the given zoom, not in degrees, so its
        // latitude lies nearer the pole side than the plain average of top and bottom. The halving
        // uses integer division.
        Pixel2D topLeft = MapUtils.geoToPixel(getTop(), getLeft(), zoom, null);
        Pixel2D bottomRight = MapUtils.geoToPixel(getBottom(), getRight(), zoom, null);

        Pixel2D center = new Pixel2D( topLeft.getX() + (bottomRight.getX()-topLeft.getX())/2,  topLeft.getY() + (bottomRight.getY()-topLeft.getY())/2);

        return MapUtils.pixelToGeo(center.getX(), center.getY(), zoom, null);
    }

    public Double getLeft() {
        return minLon;
    }

    public Double getRight() {
        return maxLon;
    }

    public Double getTop() {
        return maxLat;
    }

    public boolean intersects(BoundingBox bb) {
        // The comparisons are strict, so boxes that only share an edge, such as one with right 10
        // and one with left 10, do not intersect.
        return getLeft() < bb.getRight() &&
               bb.getLeft() < getRight() &&
               getTop() > bb.getBottom() &&
               bb.getTop() > getBottom();
    }

    @Override
    public String toString() {
        return "BoundingBox [top=" + getTop() + ", left=" + getLeft() + ", bottom=" + getBottom() + ", right="
               + getRight() + "]";
    }
}
