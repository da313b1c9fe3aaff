/*
 * Numeric node priority; its compareTo places it after a null priority and before string
 * priorities.
 */
package com.firebase.client.snapshot;

import com.firebase.client.utilities.Utilities;

public class DoublePriority implements NodePriority {
    private final double value;

    public DoublePriority(Double value) {
        this.value = value.doubleValue();
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public Object getValue() {
        return Double.valueOf(this.value);
    }

    /**
     * A priority that is neither null nor a string is cast to DoublePriority. Two numbers use
     * Double.compareTo, so NaN sorts above every number.
     */
    @Override
    public int compareTo(NodePriority other) {
        if(other.isNull()) {
            return 1;
        } else if(other instanceof StringPriority) {
            return -1;
        } else {
            DoublePriority otherNum = (DoublePriority)other;
            return Double.valueOf(this.value).compareTo(Double.valueOf(otherNum.value));
        }
    }

    @Override
    public boolean equals(Object other) {
        if(!(other instanceof DoublePriority)) {
            return false;
        } else if(other == this) {
            return true;
        } else {
            DoublePriority otherNum = (DoublePriority)other;
            return this.value ==otherNum.value;
        }
    }

    @Override
    public int hashCode() {
        return ((Double)this.value).hashCode();
    }

    @Override
    public String getHash() {
        // The prefix keeps number hashes apart from string hashes of the same text.
        return "number:" + Utilities.doubleToHashString(this.value);
    }
}
