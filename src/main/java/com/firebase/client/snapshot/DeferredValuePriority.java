/*
 * Priority that holds an unresolved map value; its compareTo places it after every other kind of
 * priority.
 */
package com.firebase.client.snapshot;

import java.util.Map;

public class DeferredValuePriority implements NodePriority {
    private final Map<Object, Object> value;

    public DeferredValuePriority(Map<Object, Object> value) {
        this.value = value;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int compareTo(NodePriority other) {
        // All deferred priorities tie with each other here, while equals still compares their
        // maps.
        return other instanceof DeferredValuePriority?0:1;
    }

    @Override
    public boolean equals(Object other) {
        if(!(other instanceof DeferredValuePriority)) {
            return false;
        } else if(other == this) {
            return true;
        } else {
            DeferredValuePriority otherTs = (DeferredValuePriority)other;
            return this.value.equals(otherTs.value);
        }
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String getHash() {
        // The hash text is built from the map's toString.
        return "deferredValue:" + this.value;
    }
}
