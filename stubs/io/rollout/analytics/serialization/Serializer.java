/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.analytics.serialization;

import org.json.JSONException;

/**
 * Turns values into JSON text or bytes and back.
 */
public interface Serializer<T> {
    byte[] toBytes(T value) throws JSONException;

    String toJson(T value) throws JSONException;

    T fromJson(String json) throws JSONException;

    T fromJson(byte[] bytes) throws JSONException;
}
