/*
 * String node priority; its compareTo places it after null and numeric priorities.
 */
package com.firebase.client.snapshot;

public class StringPriority implements NodePriority {
    private final String value;

    public StringPriority(String value) {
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

    /**
     * Two strings compare with String.compareTo, char by char. Any non-string priority gives 1,
     * placing this one after it.
     */
    @Override
    public int compareTo(NodePriority other) {
        if(other instanceof StringPriority) {
            StringPriority otherNum = (StringPriority)other;
            return this.value.compareTo(otherNum.value);
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object other) {
        if(!(other instanceof StringPriority)) {
            return false;
        } else if(other == this) {
            return true;
        } else {
            StringPriority otherTs = (StringPriority)other;
            return this.value.equals(otherTs.value);
        }
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String getHash() {
        // The prefix keeps string hashes apart from number hashes of the same text.
        return "string:" + this.value;
    }
}
