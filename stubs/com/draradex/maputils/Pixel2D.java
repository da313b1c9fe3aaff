/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.maputils;

/**
 * A pixel position on the map at some level of detail.
 */
public class Pixel2D {
    int mX;
    int mY;

    public Pixel2D() {
    }

    public Pixel2D(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public void setX(int x) {
        mX = x;
    }

    public void setY(int y) {
        mY = y;
    }
}
