/*
 * Wraps one data-store object so that holders compare and hash by that object alone. Subclasses
 * set it through the package-private setter and read it back cast to their own type.
 */
package com.dradalor.mmw.communication.model;

import com.dradalor.mmw.datastore.dao.model.BaseDO;

public abstract class BaseDoHolder {
    private BaseDO mDoObject;

    public BaseDoHolder() {

    }

    @Override
    public boolean equals(Object o) {

        // A holder with no object equals nothing, not even itself, and its hashCode is 0.
        boolean equal = false;
        if (o instanceof BaseDoHolder) {

            BaseDoHolder dev = (BaseDoHolder) o;
            if (mDoObject != null) {

                equal = mDoObject.equals(dev.getDoObject());
            }
        } else if (o instanceof BaseDO) {

            // A holder also counts as equal to the bare object it wraps.
            if (mDoObject != null) {

                equal = mDoObject.equals(o);
            }
        }
        return equal;
    }

    public BaseDO getDoObject() {
        return mDoObject;
    }

    @Override
    public int hashCode() {
        return mDoObject == null ? 0 : mDoObject.hashCode();
    }

    void setDoObject(BaseDO doObject) {
        mDoObject = doObject;
    }
}
