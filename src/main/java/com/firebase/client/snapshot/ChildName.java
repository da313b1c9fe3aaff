/*
 * Wraps a child key string with the ordering used for children. Names that parse as integers
 * become IntegerChildName and sort numerically ahead of all other names, which sort as strings.
 */
package com.firebase.client.snapshot;

import com.firebase.client.utilities.Utilities;

public class ChildName implements Comparable<ChildName> {
    private final String name;

    private ChildName(String name) {
        this.name = name;
    }

    /**
     * Integer names compare by value, with ties broken by string length, shorter first. For
     * example 9 sorts before 10, and both sort before a non-integer name such as "a".
     */
    public int compareTo(ChildName other) {
        if(this.isInt()) {
            if(other.isInt()) {
                int cmp1 = Utilities.compareInts(this.intValue(), other.intValue());
                return cmp1 == 0?Utilities.compareInts(this.name.length(), other.name.length()):cmp1;
            } else {
                return -1;
            }
        } else if(other.isInt()) {
            return 1;
        } else {
            return this.name.compareTo(other.name);
        }
    }

    /**
     * The subclass is picked once here, so isInt and intValue need no parsing later.
     */
    public static ChildName fromString(String name) {
        Integer intValue = Utilities.tryParseInt(name);
        return intValue != null?new ChildName.IntegerChildName(name, intValue.intValue()):new ChildName(name);
    }


    public String asString() {
        return this.name;
    }

    /**
     * Equality and hash use only the text, so names with the same text are equal whatever their
     * subclass.
     */
    public boolean equals(Object other) {
        if(!(other instanceof ChildName)) {
            return false;
        } else {
            ChildName otherName = (ChildName)other;
            return this.name.equals(otherName.name);
        }
    }

    public int hashCode() {
        return this.name.hashCode();
    }

    protected int intValue() {
        return 0;
    }

    protected boolean isInt() {
        return false;
    }

    public String toString() {
        return "ChildName(\"" + this.name + "\")";
    }

    private static class IntegerChildName extends ChildName {
        private final int intValue;

        IntegerChildName(String name, int intValue) {
            super(name);
            this.intValue = intValue;
        }

        protected int intValue() {
            return this.intValue;
        }

        protected boolean isInt() {
            return true;
        }

        public String toString() {
            return "IntegerChildName(\"" + super.name + "\")";
        }
    }
}
