/*
 * Singleton priority for nodes that have none; it sorts before every non-null priority.
 */
package com.firebase.client.snapshot;

public class NullPriority implements NodePriority {
    private static final NullPriority INSTANCE = new NullPriority();

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public Object getValue() {
        return null;
    }

    /**
     * INSTANCE is still null while its static field is being set up, so only that first
     * construction succeeds.
     */
    private NullPriority() {
        if(INSTANCE != null) {
            throw new IllegalStateException("Instance already initialized!");
        }
    }

    public static NullPriority getInstance() {
        return INSTANCE;
    }

    @Override
    public int compareTo(NodePriority other) {
        // Ties only with another null priority.
        return other.isNull() ? 0 :-1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NullPriority;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String getHash() {
        return null;
    }
}
