/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.maputils;

/**
 * A map tile (or pixel) position: x, y and the level of detail z.
 */
public class Tile3D {
    int mX;
    int mY;
    int mZ;

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getZ() {
        return mZ;
    }

    public void setX(int x) {
        mX = x;
    }

    public void setY(int y) {
        mY = y;
    }

    public void setZ(int z) {
        mZ = z;
    }
}
